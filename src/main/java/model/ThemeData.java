package model;

import java.io.Serializable;

/**
 * One theme as listed by the store and shown by ThemeApplyActivity. It travels as the
 * "theme_data" extra. Online themes carry a themeId; local ones are known by packageName.
 */
public class ThemeData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String packageName;
    public String themeId;
    public String previewUrl;
    public int onlineLikeNum;
    public int localLikeNum;
    public boolean isInternalTheme;
    public boolean isApplied;
    public boolean isLiked;
}
