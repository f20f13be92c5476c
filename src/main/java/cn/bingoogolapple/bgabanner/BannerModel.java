/*
 * Two public list fields, tips and imgs, with no logic; both start null.
 */
package cn.bingoogolapple.bgabanner;

import java.util.List;

public class BannerModel {
    public List<String> tips;
    public List<String> imgs;
}
