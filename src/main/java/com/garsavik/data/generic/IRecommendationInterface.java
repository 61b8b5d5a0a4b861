package com.garsavik.data.generic;

import com.garsavik.model.Position;

/**
 * Recommendations handed to the server: predicted positions and energy modes.
 */
public interface IRecommendationInterface {

	public boolean addPredictedPosition(Position position);

	public boolean recommendEnergyModeForDevice(long deviceAddress, int energyMode);
}
