/*
 * Supplies the rows of an expandable navigation menu from a list of header models and a map from
 * each header to its child models. A group's position indexes the header list, and that header is
 * then the key for finding its children in the map. Group rows come from nav_list_header and show
 * the header's name plus an indicator icon whose selected state tracks whether the group is
 * expanded. Child rows come from nav_list_submenu and show the child's icon image and name. Ids
 * are plain positions, and hasStableIds reports false.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.ExpandedMenuModel;

import java.util.HashMap;
import java.util.List;

/*
 * <h1> Navigation Drawer	Expandable List View Adapter </h1><p>
 * The expandable navigation drawer list adapter provides a user
 * interface(views) representing a set of group of "hidden list of views" 
 *
 */
public class NavExpandableListAdapter extends BaseExpandableListAdapter
{

	private Context mContext;
	/**
	 * The order of this list defines group positions, and each element is also the key into
	 * mListDataChild, so child lookups depend on ExpandedMenuModel's equals and hashCode.
	 */
	private List<ExpandedMenuModel> mListDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> mListDataChild;

	private ExpandableListView expandList;

	public NavExpandableListAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
			HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listChildData,
			ExpandableListView expandableList)
	{
		this.mContext = context;
		this.mListDataHeader = listDataHeader;
		this.mListDataChild = listChildData;
		this.expandList = expandableList;
	}

	@Override
	public int getGroupCount()
	{
		// Logs the group count each time the list asks for it.
		Log.d("GROUPCOUNT", String.valueOf(this.mListDataHeader.size()));
		return this.mListDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// the third group never shows children
		if (groupPosition != 2)
		{
			try
			{
				// If no list is mapped for the header, get returns null and size() throws; the
				// catch prints the trace and control falls through to return 0. For example, a
				// header mapped to three children at position 1 returns 3.
				return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this.mListDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon)
	{
		// The child is fetched once for the log message and again for the return value; a missing
		// mapping or an out-of-range child position throws here.
		Log.d("CHILD", this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
				.get(childPosititon).toString());
		return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Group ids are just positions, so they change whenever the header list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids restart at 0 in every group, so they are only unique within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		// False tells the list that ids do not follow items when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ExpandedMenuModel headerTitle = (ExpandedMenuModel) getGroup(groupPosition);
		// A recycled row is reused as is; a new one is inflated only when none is supplied, and it
		// is inflated without a parent.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.nav_list_header, null);
		}

		TextView menuName = (TextView) convertView
				.findViewById(R.id.submenu);
		ImageView menuIcon = (ImageView) convertView
				.findViewById(R.id.ivGroupIndicator);
		// The group label comes from the header's getIconName.
		menuName.setText(headerTitle.getIconName());
		menuIcon.setVisibility(View.VISIBLE);
		// Selected state follows the expanded state of the group
		if (isExpanded)
		{
			menuIcon.setSelected(isExpanded);
			menuName.setSelected(isExpanded);
		} else
		{
			menuIcon.setSelected(isExpanded);
			menuName.setSelected(isExpanded);

		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		ExpandedMenuModel headerTitle = (ExpandedMenuModel) getChild(groupPosition, childPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.nav_list_submenu,
					null);
		}
		TextView menuName = (TextView) convertView
				.findViewById(R.id.submenu);
		ImageView menuIcon = (ImageView) convertView
				.findViewById(R.id.iconimage);
		// The child's icon is set from the resource id held by the model, and its label from
		// getIconName.
		menuIcon.setImageResource(headerTitle.getIconImg());
		menuName.setText(headerTitle.getIconName());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child reports itself selectable, so child clicks are delivered to the list's child
		// click listener.
		return true;
	}
}
