/*
 * Holds one chart line, which is its list of point values and the color to draw them in.
 */
package com.talvatia.smarthome.base.wss.common.model;

import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lombok.Data;

@Data
public class LineData {
	List<PointValue> pointValues;
	int color;
	
}
