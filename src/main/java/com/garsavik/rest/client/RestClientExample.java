/*
 * Runs a sequence of calls against a REST server through one RestClient: device data through a
 * data interface, then settings sections, parameter maps and metadata through a settings interface
 * that shares the same client and token. The base URL comes from the first argument or falls back
 * to a fixed default.
 */
package com.garsavik.rest.client;

import com.garsavik.data.generic.IDataInterface;
import com.garsavik.data.generic.settings.Metadatum;
import com.garsavik.data.generic.settings.SettingsMetadata;
import com.garsavik.model.Device;
import com.garsavik.rest.client.interfaces.RestDataInterface;
import com.garsavik.rest.client.interfaces.RestSettingsInterface;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RestClientExample {

  public static void main(String[] args) throws InterruptedException {
    RestClient restClient = new RestClient(args.length > 0 ? args[0] : "https://server.example:9082/rest", true);
    // The token is set before either interface is built from this client.
    restClient.setAuthToken("default");
    IDataInterface data = new RestDataInterface(restClient);

    List<Device> devices = new LinkedList<>();
    Device d1 = new Device();
    d1.setAddress(1);
    d1.setCustomName("Device 1");
    devices.add(d1);
    Device d2 = new Device();
    d2.setAddress(2);
    d2.setCustomName("Device 2");
    devices.add(d2);
    Device d3 = new Device();
    d3.setAddress(3);
    d3.setCustomName("Device 3");
    devices.add(d3);
    Device d4 = new Device();
    d4.setAddress(4);
    d4.setCustomName("Device 4");
    devices.add(d4);

    System.out.println("getAllDevices()");
    // The returned device list is not printed; only the call is made.
    data.getAllDevices();

    // Flushing both streams and pausing briefly lets output from the device call appear before the
    // settings section starts printing.
    System.out.flush();
    System.err.flush();
    Thread.sleep(100);

    
    RestSettingsInterface si = new RestSettingsInterface(restClient);

    System.out.println("getSectionsList()");
    String[] sections = si.getSections();
    for (String string : sections) {
      System.out.print(string + " ");
    }
    System.out.println();

    System.out.println("getParameterMap()");
    // getParameterMap yields one value per key, while getAllParametersMap below yields a list per
    // key, each value printed as its own key = value line.
    Map<String, String> paramMap = si.getParameterMap("SERVERSOCKET");
    for (String key : paramMap.keySet()) {
      System.out.println(key + " = " + paramMap.get(key));
    }
    System.out.println();

    System.out.println("getAllParametersMap()");
    Map<String, List<String>> allParamMap = si.getAllParametersMap("SERVERSOCKET");
    for (String key : allParamMap.keySet()) {
      for (String value : allParamMap.get(key)) {
        System.out.println(key + " = " + value);
      }
    }
    System.out.println();

    System.out.println("setParameterValue()");
    // Prints every parameter name listed in the metadata fetched for RNHD.
    SettingsMetadata metadata = si.getMetadata("RNHD");
    for (Metadatum md : metadata.getMetadataList()) {
      System.out.println("parameter: " + md.getParameterName());
    }
    System.out.println();
  }

}
