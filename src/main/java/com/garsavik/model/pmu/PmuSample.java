/*
 * Holds one frequency's value array and a quality score, written to XML straight from its fields,
 * and rates the array by counting large steps between neighbouring values.
 */
package com.garsavik.model.pmu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PmuSample {
	
	private float frequency;
	private float quality;
	private int[] pmuArray;
	
	public PmuSample() {
	}
	
	public PmuSample(float _frequency, int[] _pmu) {
		this.frequency = _frequency;
		this.quality = 0.0f;
		pmuArray = _pmu;
	}
	
	public PmuSample(float _frequency, float _quality, int[] _pmu) {
		this.frequency = _frequency;
		this.quality = _quality;
		pmuArray = _pmu;
	}
	
	public void setQuality(float q) {
		quality = q;
	}
	public float getQuality(){
		return quality;
	}
	
	public float getFrequency() {
		return frequency;
	}

	public int[] getPmuArray() {
		return pmuArray;
	}

	/**
	 * jump: difference to previous value. 
	 * Jumps close to the 256 wrap-around are not counted.
	 */
	public float calculateQualityByJumps(int maxJumpStep){		
		// A missing or empty array rates 0; a single value rates 1 because there is no step to
		// judge.
		if(pmuArray == null || pmuArray.length == 0){			
			return 0.0f;
		}		
		// only one value in array
		if(pmuArray.length == 1){
			return 1.0f;
		}
		
		// A step counts as a jump when it exceeds maxJumpStep but stays below 256-maxJumpStep;
		// with maxJumpStep 10 and values 0,5,30,250 the steps 5, 25 and 220 give two jumps, so
		// quality is 1-2/3, about 0.33, while a step of 250 would be skipped as a wrap.
		int jumpCnt = 0;
		for(int i=0; i<pmuArray.length; i++){
			if(i != 0){
				// jump to previous value
				int jump = Math.abs(pmuArray[i] - pmuArray[i-1]);
				if(jump > maxJumpStep && jump < (256-maxJumpStep)){
					jumpCnt++;
				}
			}
		}
		// The result also overwrites the stored quality.
		quality = 1.0f-((float)jumpCnt/(float)(pmuArray.length-1));
		
		return quality;
	}	
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// Output is the frequency, a colon, then the values separated by commas; a null array
		// leaves only the prefix.
		sb.append(frequency + ":");
		for (int i = 0; pmuArray != null && i < pmuArray.length; i++) {
			if(i != 0){
				sb.append(",");
			}
			sb.append(String.valueOf(pmuArray[i]));
		}
		return sb.toString();
	}
}
