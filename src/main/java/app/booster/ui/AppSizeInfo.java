/*
 * Holds one app's list data (package, label, icon, selection flag, size) and turns a displayed
 * size text into kilobytes, so ItemSizeComparator can sort entries.
 */
package app.booster.ui;

import android.graphics.drawable.Drawable;

public class AppSizeInfo {

    public String packageName;
    public CharSequence label;
    public String sourceDir;
    public Drawable icon;
    public double sizeKb;
    public double sizeValue;
    public boolean checked = false;
    public int pid;
    public int count;

    // Parses a text like "1,234 MB" into sizeValue and its size in KB
    public void parseSize(String str) {
        // str must contain a space; otherwise indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String substring = str.substring(0, str.indexOf(" "));
        if (substring.contains(",")) {
            String[] split = substring.split(",");

            try {
                // Joins the first two comma groups: "1,234" gives "1234". "1,234,567" gives only
                // "1234", and "1," splits to ["1"], so the catch keeps "1".
                substring = split[0] + split[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                substring = split[0];
                e.printStackTrace();
            } catch (Exception e) {
                substring = split[0];
                e.printStackTrace();
            }
        } else {
            substring = str.substring(0, str.indexOf(" "));
        }

        this.sizeValue = Double.parseDouble(substring);
        // "KB" is kept as is, "MB" is multiplied by 1024, and anything else by 1048576. For
        // example, "1,234 MB" gives 1263616 KB and "2 GB" gives 2097152 KB.
        this.sizeKb = str.contains("KB") ? this.sizeValue : (str.contains("MB") ? this.sizeValue * 1024.0D : this.sizeValue * 1048576.0D);
    }
}
