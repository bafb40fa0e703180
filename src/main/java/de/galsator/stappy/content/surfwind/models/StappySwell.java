/*
 * Mutable record of swell height, swell direction, a timestamp in seconds and water temperature,
 * all starting at zero; as an IPathItem it offers swell height as the unit that TideOverTimeView
 * plots.
 */
package de.galsator.stappy.content.surfwind.models;

public class StappySwell implements IPathItem {

	private double swellHeight;
	private double swellDirection;
	private long timeStamp;

	private double waterTemperature;

	public StappySwell() {
		swellHeight = 0;
		swellDirection = 0;
		timeStamp = 0;

		waterTemperature = 0;
	}

	public double getSwellHeight() {
		return swellHeight;
	}

	public void setSwellHeight(final double swellHeight) {
		this.swellHeight = swellHeight;
	}

	public double getSwellDirection() {
		return swellDirection;
	}

	public void setSwellDirection(final double swellDirection) {
		this.swellDirection = swellDirection;
	}

	@Override
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(final long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public double getUnit() {
		return swellHeight;
	}

	@Override
	public double getDirection() {
		return swellDirection;
	}

	public double getWaterTemperature() {
		return waterTemperature;
	}

	public void setWaterTemperature(final double waterTemperature) {
		this.waterTemperature = waterTemperature;
	}
}
