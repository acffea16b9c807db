/*
 * Mutable holder for one recommendation entry: its list position, display title and description,
 * the package it points at, and its recommendation type. All fields are public and are set
 * together by the single constructor.
 */
package app.detect.result;

import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;

public class RecommendItem {

    public int position;
    public String title;
    public String description;
    public String targetPackage;
    public CompleteOutRecommendType recommendType;

    public RecommendItem(int position,
                         String title,
                         String description,
                         String targetPackage,
                         CompleteOutRecommendType recommendType) {
        this.position = position;
        this.title = title;
        this.description = description;
        this.targetPackage = targetPackage;
        this.recommendType = recommendType;
    }

}
