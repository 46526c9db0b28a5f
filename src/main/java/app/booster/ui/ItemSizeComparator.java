/*
 * Sorts AppSizeInfo entries by sizeKb from largest to smallest. For example, 2048 versus 512
 * returns -1, so 2048 comes first, and equal sizes return 0. Any other element type throws
 * ClassCastException.
 */
package app.booster.ui;

import java.util.Comparator;

public class ItemSizeComparator implements Comparator {
    @Override
    public int compare(Object item1, Object item2) {
        AppSizeInfo appSizeInfo1 = (AppSizeInfo) item1;
        AppSizeInfo appSizeInfo2 = (AppSizeInfo) item2;
        double sizeKb1 = appSizeInfo1.sizeKb;
        double sizeKb2 = appSizeInfo2.sizeKb;
        // larger sizes first
        return sizeKb1 == sizeKb2 ? 0 : sizeKb1 < sizeKb2 ? 1 : -1;
    }
}
