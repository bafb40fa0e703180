/*
 * Mutable record of the surf conditions at one time: swell height and direction, water
 * temperature, tide state with its time text, and wind and air temperature. As an IPathItem it
 * exposes swell height as the unit and swell direction as the direction, so TideOverTimeView
 * charts its swell height.
 */
package de.galsator.stappy.content.surfwind.models;

public class StappySurf implements IPathItem {

	private double swellHeight;
	private double swellDirection;
	private long timeStamp;

	private double waterTemperature;
	private boolean highTide;
	private String timeString;

	private double windDegrees;
	private double windSpeed;
	private double temperature;

	/**
	 * Starts with every number at zero, no high tide and an empty time string.
	 */
	public StappySurf() {
		swellHeight = 0;
		swellDirection = 0;
		timeStamp = 0;

		waterTemperature = 0;
		highTide = false;
		timeString = ""; //$NON-NLS-1$

		windDegrees = 0;
		windSpeed = 0;
		temperature = 0;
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

	public boolean isHighTide() {
		return highTide;
	}

	public void setHighTide(final boolean highTide) {
		this.highTide = highTide;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(final String timeString) {
		this.timeString = timeString;
	}

	public double getWindDegrees() {
		return windDegrees;
	}

	public void setWindDegrees(final double windDegrees) {
		this.windDegrees = windDegrees;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(final double windSpeed) {
		this.windSpeed = windSpeed;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(final double temperature) {
		this.temperature = temperature;
	}
}
