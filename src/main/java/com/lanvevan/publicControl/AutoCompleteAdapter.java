/*
 * Supplies login-history names to an auto-complete field. allNames holds the full list and names
 * holds the visible subset, which is capped at maxMatch. The filter rebuilds names from a prefix
 * match over a copy of allNames. Each row's delete control removes the account from the stored
 * login history, from allNames and from names.
 */
package com.lanvevan.publicControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.util.LoginUtil;

import java.util.ArrayList;

/**
 * 历史登录帐号的自动完成列表，每行可删除该帐号的历史记录
 *
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	private static final String EMAIL_SUFFIX = "@gzemail.cn";

	private LayoutInflater inflater;
	/**全部历史帐号*/
	private ArrayList<String> allNames;
	/**当前显示的帐号*/
	private ArrayList<String> names = new ArrayList<String>();
	/**最多显示的条数*/
	private int maxMatch;
	private SharedPreferences loginSharedPreferences;
	private Filter filter;

	public AutoCompleteAdapter(Context context, ArrayList<String> names, int maxMatch, SharedPreferences sp) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so deletions here also remove names from it.
		this.allNames = names;
		this.maxMatch = maxMatch;
		this.loginSharedPreferences = sp;
		// A null prefix matches every name, so the list starts as the first maxMatch entries.
		this.names = match(null);
	}

	private ArrayList<String> match(CharSequence prefix) {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> all;
		// Copies under the list's lock because performFiltering runs on a worker thread while row
		// deletes change allNames on the UI thread.
		synchronized (allNames) {
			all = new ArrayList<String>(allNames);
		}
		for (String name : all) {
			// Stops once maxMatch names are taken. A maxMatch of zero or less yields an empty
			// list.
			if (list.size() >= maxMatch) {
				break;
			}
			// The match is case-sensitive: with prefix ab, abc matches but Abc does not.
			if (prefix == null || name.startsWith(prefix.toString())) {
				list.add(name);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_list_item_for_autocomplete, parent, false);
		}
		final String name = names.get(position);
		((TextView) convertView.findViewById(R.id.simple_item_0)).setText(name);
		convertView.findViewById(R.id.simple_item_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 市民邮箱帐号显示时去掉了后缀，保存时带后缀
				String key = name;
				// If no record is stored under the shown name itself, the suffixed form is the key
				// that gets deleted.
				if (LoginUtil.getLoginInfoByName(name, LoginUtil.getHistoryLoginMap(loginSharedPreferences)) == null) {
					key = name + EMAIL_SUFFIX;
				}
				LoginUtil.deleteLoginInfoByEmail(loginSharedPreferences, key);
				synchronized (allNames) {
					allNames.remove(name);
				}
				names.remove(name);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					FilterResults results = new FilterResults();
					ArrayList<String> list = match(prefix);
					results.values = list;
					results.count = list.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					// publishResults runs on the UI thread, so names is only replaced there.
					names = (ArrayList<String>) results.values;
					// An empty result invalidates the data set instead of just refreshing it.
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return filter;
	}
}
