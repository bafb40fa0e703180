/*
 * A timed reading; TideOverTimeView plots getUnit against the hour of getTimeStamp.
 */
package de.galsator.stappy.content.surfwind.models;

import java.io.Serializable;

public interface IPathItem extends Serializable {

	double getUnit();

	double getDirection();

	long getTimeStamp();
}
