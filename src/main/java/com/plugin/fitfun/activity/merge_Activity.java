/*
 * Lists roles from four static lists and, on a tap, sends the login result with the chosen role
 * id. The gameid, openid, sessionid and bGuest come from the extras of the Intent that started
 * this screen.
 */
package com.plugin.fitfun.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cundong.utils.ResourceUtil;
import com.plugin.fitfun.FitfunSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The role choice screen: one row a role; the chosen role's id goes to the game with the login
 * result.
 */
public class merge_Activity extends ListActivity {

    /**
     * The four lists are parallel: index i in each describes one role, so name, grade and sex need
     * at least as many entries as roleid.
     */
    public static List<String> roleid = new ArrayList<String>();
    public static List<String> name = new ArrayList<String>();
    public static List<String> grade = new ArrayList<String>();
    public static List<String> sex = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ListActivity needs this layout to contain a ListView with the id android:id/list.
        setContentView(ResourceUtil.getLayoutId(this, "bradavex_merge_layout"));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < roleid.size(); i++) {
            // name "Hero", grade "12" and sex "M" give the row "Hero  Lv.12  M".
            rows.add(name.get(i) + "  Lv." + grade.get(i) + "  " + sex.get(i));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // getExtras is null when the Intent has no extras, which would throw on the next line.
        Bundle extras = getIntent().getExtras();
        FitfunSDK.loginCallbackHandle(extras.getString("gameid"), extras.getString("openid"),
                extras.getString("sessionid"), extras.getBoolean("bGuest"), roleid.get(position));
        finish();
    }
}
