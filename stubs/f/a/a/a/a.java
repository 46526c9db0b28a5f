// Stand-in for a pager-model library that is not served: a FragmentPagerAdapter over a b.
package f.a.a.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class a extends FragmentPagerAdapter {
    public final b data;

    public a(FragmentManager fragmentManager, b data) {
        super(fragmentManager);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        return data.b.get(position);
    }

    @Override
    public int getCount() {
        return data.b.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.a.get(position);
    }
}
