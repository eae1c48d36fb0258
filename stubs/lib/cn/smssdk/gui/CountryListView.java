package cn.smssdk.gui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plain stand-in for MobSDK's SMSSDK GUI CountryListView: the countries with their dialing codes,
 * grouped by the first letter of their name. Countries and codes come from libphonenumber, names
 * from the device locale.
 */
public class CountryListView extends GroupListView {

    /** Per group: {name, dialing code without "+"}. */
    private final List<List<String[]>> countries = new ArrayList<>();

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        TreeMap<String, TreeMap<String, String>> byLetter = new TreeMap<>();
        for (String region : util.getSupportedRegions()) {
            String name = new Locale("", region).getDisplayCountry();
            String letter = name.substring(0, 1).toUpperCase(Locale.getDefault());
            if (!byLetter.containsKey(letter)) {
                byLetter.put(letter, new TreeMap<>());
            }
            byLetter.get(letter).put(name, String.valueOf(util.getCountryCodeForRegion(region)));
        }
        List<String> titles = new ArrayList<>();
        List<List<String>> rows = new ArrayList<>();
        for (String letter : byLetter.keySet()) {
            List<String[]> group = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            for (Map.Entry<String, String> country : byLetter.get(letter).entrySet()) {
                group.add(new String[]{country.getKey(), country.getValue()});
                texts.add(country.getKey() + "  +" + country.getValue());
            }
            titles.add(letter);
            rows.add(texts);
            countries.add(group);
        }
        setGroups(titles, rows);
    }

    /** The country at that place: {name, dialing code without "+"}. */
    public String[] getCountry(int group, int position) {
        String[] country = countries.get(group).get(position);
        return new String[]{country[0], country[1]};
    }
}
