/*
 * Content item for a weather forecast cell that carries only a cell type and a category id. The id
 * is stored as an int but returned widened to long, and it stays -1 until setCategoryId is called.
 */
package de.galsator.stappy.core.objects.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.galsator.stappy.core.objects.IStappyContentItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherForecastResponse implements IStappyContentItem {

    private String mCellType;
    private int categoryId;


    public StappyWeatherForecastResponse() {
        categoryId = -1;
    }

    @Override
    public String getCellType() {
        return mCellType;
    }

    @Override
    public void setCellType(String cellType) {
        mCellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int id) {
        categoryId = id;
    }

}
