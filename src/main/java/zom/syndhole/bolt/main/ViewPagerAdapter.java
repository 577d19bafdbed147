package zom.syndhole.bolt.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import zom.syndhole.bolt.syndhole_bolt.Bolt_main;

// bagian ini berfungsi buat mengatur jumlah tab
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    //deklarasi variable
    CharSequence Titles[]; // variable judul tab
    int NumbOfTabs; // variable jumlah tab

    // konstruktor class viewpager adapter
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    //generate fragment buat konten tab
    @Override
    public Fragment getItem(int position) {

        if(position == 0)
        {
            Bolt_main tab2 = new Bolt_main();
            return tab2;
        }
        else
        {
            Bolt_main tab2 = new Bolt_main();
            return tab2;
        }

    }

    // return judul tab
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // return jumlah tab
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
