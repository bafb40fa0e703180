package de.galsator.stappy.content.solarrechner.utils;

/**
 * The project id the server gave to a solar calculator inquiry or picture upload; inquiry tells
 * which of the two it answers.
 */
public class StappyProjectIdContainer {
    private int projectId;
    private boolean inquiry;

    public StappyProjectIdContainer(int projectId, boolean inquiry) {
        this.projectId = projectId;
        this.inquiry = inquiry;
    }

    public int getProjectId() {
        return projectId;
    }

    public boolean isInquiry() {
        return inquiry;
    }
}
