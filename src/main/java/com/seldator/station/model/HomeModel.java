/*
 * Holds one home-page section as public fields: title, subtitle, type, style, a more flag with its
 * label, a RecmdModel list and a RecmdTop item.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable {
    public String title;
    public String subTitle;
    public String type;
    public String style;//风格
    public boolean hasMore;
    public String hasMoreTitle;
    public List<RecmdModel> list;
    public RecmdTop top;
}
