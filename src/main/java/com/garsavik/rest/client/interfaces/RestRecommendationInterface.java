/*
 * Answers both recommendation calls by printing a notice to standard error and returning false; it
 * holds no client and sends no request.
 */
package com.garsavik.rest.client.interfaces;

import com.garsavik.data.generic.IRecommendationInterface;
import com.garsavik.model.Position;

public class RestRecommendationInterface implements IRecommendationInterface {

	@Override
	public boolean addPredictedPosition(Position position) {
		System.err.println("not implemented yet!");
		return false;
	}

	@Override
	public boolean recommendEnergyModeForDevice(long deviceAddress,	int energyMode) {
		System.err.println("not implemented yet!");
		return false;
	}
	
}
