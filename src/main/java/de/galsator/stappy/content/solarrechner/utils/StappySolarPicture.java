/*
 * A mutable item for the list of roof pictures. Its cell type starts as "solar_picture", so a new
 * picture is shown as that cell without any setCellType call. The upload state is held in two
 * separate flags that callers set. Nothing here links the two flags.
 */
package de.galsator.stappy.content.solarrechner.utils;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One roof picture of the solar calculator: its number and name, the file it was saved to, and
 * whether it is being uploaded or was uploaded.
 */
public class StappySolarPicture implements IStappyContentItem {
    /**
     * Defaults to 0 until setPictureId is called.
     */
    private int pictureId;
    /**
     * Unlike the car park model, these setters store null as given, so getName and getFilePath can
     * return null after a null is set.
     */
    private String name = "";
    private String filePath = "";
    private boolean uploaded = false;
    private boolean loading = false;
    private String cellType = "solar_picture";

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        // Always 0: pictures carry no category.
        return 0;
    }
}
