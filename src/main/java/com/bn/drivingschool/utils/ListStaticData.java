/*
 * Public static lists and flags that hold data shared between screens for the life of the process.
 * Any code may read, replace or clear them, and nothing here fills them.
 */
package com.bn.drivingschool.utils;

import com.bn.drivingschool.http.mode.GetChargeListMode;
import com.bn.drivingschool.http.mode.GetMasterListMode;
import com.bn.drivingschool.item.mode.MasterGradeItem;
import com.bn.drivingschool.item.mode.MasterListItem;
import com.bn.drivingschool.item.mode.OrderRecord_adapter;
import com.bn.drivingschool.item.mode.OrderTimeItem;

import java.util.ArrayList;
import java.util.List;

public class ListStaticData {
	public static List<GetMasterListMode> listMaster = new ArrayList<GetMasterListMode>();
	public static List<MasterListItem> MasterItem = new ArrayList<MasterListItem>();
	/**
	 * Holds one inner list of OrderTimeItem per entry, unlike the flat lists around it.
	 */
	public static List<List<OrderTimeItem>> ordertime = new ArrayList<List<OrderTimeItem>>();
	public static List<GetChargeListMode> chargeList = new ArrayList<GetChargeListMode>();
	public static List<OrderRecord_adapter> ordeList = new ArrayList<OrderRecord_adapter>();
	public static List<MasterGradeItem> masterGradeitem = new ArrayList<MasterGradeItem>();
	/**
	 * Both flags start true and, being public and static, carry one process-wide state that other
	 * code reads and sets.
	 */
	public static boolean isTagThrea = true;
	
	public static boolean isTagThreaTwo = true;
}
