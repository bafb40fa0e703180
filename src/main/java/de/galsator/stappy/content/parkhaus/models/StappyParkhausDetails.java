package de.galsator.stappy.content.parkhaus.models;

/**
 * The details of one car park, shown by the detail screen: the car park's values plus e-mail,
 * website and image url.
 */
public class StappyParkhausDetails extends StappyParkhaus {
    private String email = "";
    private String website = "";
    private String imageUrl = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website == null ? "" : website;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }
}
