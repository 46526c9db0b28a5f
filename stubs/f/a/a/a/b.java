// Stand-in for a pager-model library that is not served: the page titles and their fragments.
package f.a.a.a;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class b {
    public List<String> a = new ArrayList<String>();
    public List<Fragment> b = new ArrayList<Fragment>();
}
