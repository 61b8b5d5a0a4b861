/*
 * Checks model and query classes without a server: the text of search conditions, limits and
 * orderings, PMU sample quality, a JAXB round trip of a PMU set, the order of distances, identity
 * of devices and values, and how settings metadata derives types and options from strings.
 */
package com.garsavik;

import static org.junit.Assert.*;

import com.garsavik.data.generic.query.Limit;
import com.garsavik.data.generic.query.OrderBy;
import com.garsavik.data.generic.query.SearchCondition;
import com.garsavik.data.generic.settings.Metadatum;
import com.garsavik.data.generic.settings.ParameterOption;
import com.garsavik.data.generic.settings.SettingsMetadata;
import com.garsavik.model.Device;
import com.garsavik.model.Distance;
import com.garsavik.model.Value;
import com.garsavik.model.pmu.PmuSample;
import com.garsavik.model.pmu.PmuSet;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.junit.Test;

/** The query fragments, PMU records, identities and settings metadata rules, without a server. */
public class ModelTest {

	private final SearchCondition a = new SearchCondition("state", SearchCondition.EQUALS, " 1 ");
	private final SearchCondition b = new SearchCondition("timestamp", SearchCondition.SMALLER_THAN, "5");

	@Test
	public void buildsQueryFragments() {
		// The padded " 1 " prints as 1, and the field name is wrapped in backticks.
		assertEquals("`state` = 1", a.toString());
		// Conditions built from a list are joined with OR.
		assertEquals("`state` = 1 OR `timestamp` < 5", new SearchCondition(Arrays.asList(a, b)).toString());
		// The constant EQUALS and the literal "=" give equal conditions, and the padding of " 1 "
		// does not count.
		assertEquals(a, new SearchCondition("state", "=", "1"));
		assertNotEquals(a, b);
		assertEquals("LIMIT 0, 10", new Limit(10).toString());
		assertEquals("ORDER BY `timestamp` DESC", new OrderBy("timestamp", true).toString());
		assertEquals("ORDER BY `timestamp` ASC", new OrderBy("timestamp", false).toString());
	}

	@Test
	public void searchConditionContainsItselfAndItsOrParts() {
		SearchCondition or = new SearchCondition(Arrays.asList(a, b));
		assertTrue(or.contains(b));
		// An OR condition contains an equal OR condition as well as each of its parts, but not a
		// condition outside them.
		assertTrue(or.contains(new SearchCondition(Arrays.asList(a, b))));
		assertFalse(or.contains(new SearchCondition("state", "=", "2")));
		assertTrue(a.contains(a));
		assertFalse(a.contains(b));
	}

	@Test
	public void pmuQualityAndDistanceRecords() throws Exception {
		// jumps 5 and 97 to the previous value; 249 and 251 lie near the 256 wrap and are not counted
		PmuSample sample = new PmuSample(2.4f, new int[] { 0, 5, 254, 3, 100 });
		assertEquals(0.75f, sample.calculateQualityByJumps(10), 0);
		assertEquals("2.4:0,5,254,3,100", sample.toString());

		PmuSet set = new PmuSet(1, 2, 3, 4, 5, 6);
		set.setInitiatorSamples(new PmuSample[] { sample });
		set.setReflectorSamples(new PmuSample[] { new PmuSample(2.4f, new int[] { 1, 2, 3 }) });
		// 0.875 is the mean of the initiator sample's 0.75 and 1, the quality the reflector sample
		// must then have.
		assertEquals(0.875f, set.calculateAveragePmuSetQuality(10), 0);
		assertEquals("2.4:0,5,254,3,100\n", set.getInitiatorSamplesAsString());
		assertSame(sample, set.getInitiatorSamplesAsHashMap().get(2.4f));
		// The six constructor numbers come out as A, B, beaconNum, slot, time and then status, and
		// the copy constructor keeps them.
		assertEquals("status: 6, A: 1, B: 2, beaconNum: 3, slot: 4, time: 5", new PmuSet(set).getInfoString());

		set.setForeignKey(9);
		StringWriter xml = new StringWriter();
		// The context comes from EclipseLink's factory, so the round trip runs through MOXy and
		// must keep the info fields and the foreign key.
		JAXBContext context = JAXBContextFactory.createContext(new Class<?>[] { PmuSet.class }, null);
		context.createMarshaller().marshal(set, xml);
		PmuSet read = (PmuSet) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		assertEquals("status: 6, A: 1, B: 2, beaconNum: 3, slot: 4, time: 5", read.getInfoString());
		assertEquals(9, read.getForeignKey());

		// A distance built from a set takes B as its second address and the set's time as its
		// timestamp.
		Distance near = new Distance(set);
		assertEquals(2, near.getAddressB());
		assertEquals(5, near.getTimestamp());
		near.setValue(1.5f);
		Distance far = new Distance();
		far.setValue(3f);
		List<Distance> distances = Arrays.asList(far, near);
		// Distances sort by value in ascending order, so 1.5 comes before 3.
		Collections.sort(distances);
		assertEquals(Arrays.asList(near, far), distances);
	}

	@Test
	public void pmuSetQualityNeedsEqualSampleCounts() {
		PmuSample sample = new PmuSample(2.4f, new int[] { 1, 2 });
		PmuSet set = new PmuSet();
		// An empty set, and one with two initiator but one reflector sample, both score 0.
		assertEquals(0f, set.calculateAveragePmuSetQuality(10), 0);
		set.setInitiatorSamples(new PmuSample[] { sample, sample });
		set.setReflectorSamples(new PmuSample[] { sample });
		assertEquals(0f, set.calculateAveragePmuSetQuality(10), 0);
	}

	@Test
	public void deviceAndValueIdentity() {
		Device d = new Device();
		d.setAddressAsString("7");
		Device same = new Device();
		same.setAddress(7);
		same.setCustomName("other");
		// Devices with the same address are equal and hash alike even when other fields such as
		// the custom name differ.
		assertEquals(d, same);
		assertEquals(d.hashCode(), same.hashCode());
		assertNotEquals(d, new Device());
		same.setAddressAsString("x");
		// An address string that is not a number yields ADDRESS_UNDEFINED.
		assertEquals(Device.ADDRESS_UNDEFINED, same.getAddress());

		Value value = new Value(7, 2, 21.5, Value.VALUE_TYPE_TEMPERATURE, 0);
		// The id joins three parts with '#', the last being num, and it follows num when num
		// changes.
		assertEquals("7#1#2", value.getId());
		value.setNum(3);
		assertEquals("7#1#3", value.getId());
	}

	@Test
	public void javaTypesFromValuesAndBooleanOptions() {
		// A value reads as boolean for "false", double with one decimal point, long for digits
		// only and String otherwise, such as two points or a trailing letter.
		assertEquals(boolean.class, SettingsMetadata.getJavaTypeByValue("false"));
		assertEquals(double.class, SettingsMetadata.getJavaTypeByValue("1.5"));
		assertEquals(String.class, SettingsMetadata.getJavaTypeByValue("1.5.2"));
		assertEquals(long.class, SettingsMetadata.getJavaTypeByValue("7"));
		assertEquals(String.class, SettingsMetadata.getJavaTypeByValue("7a"));

		// A boolean parameter without given options gets true and false, given options replace
		// them, and a long parameter has none, so null.
		List<ParameterOption> options = new Metadatum("on", boolean.class).getOptions();
		assertEquals("true", options.get(0).getValue());
		assertEquals("false", options.get(1).getValue());
		assertEquals(1, new Metadatum("on", boolean.class, Arrays.asList(new ParameterOption("yes", "yes", ""))).getOptions().size());
		assertNull(new Metadatum("n", long.class).getOptions());
		Metadatum stored = new Metadatum("on");
		// A type stored by name turns back into its class and brings the same boolean options.
		stored.setJavaType("boolean");
		assertEquals(boolean.class, stored.getJavaTypeAsClass());
		assertEquals(2, stored.getOptions().size());
	}
}
