/*
 * Keeps an item list as rows of an inherited GTable, each row a copy of one GTCGame.ItemDef
 * definition whose column 6 holds a stack count or a durability. Stackable items (definition
 * column 22 equal to 1) share one row whose count is adjusted, while the others take one row per
 * copy, so AddItem, DecItem and GetItemCnt each branch on ItemIsMoreType. NewItem builds a scaled
 * copy of a definition, and CreateItems fills the shared static candidate table mo from ItemDef
 * before drawing random items from it.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;
import calvitec.sdk.GTable;

class GTMItem extends GTable
{//道具管理
	public int IndexSelCnt;              //单项目选择中的数量
	public int IndexSel[];               //单项目选择的索引列表
	GTMItem(){
		// mo is static and shared by every instance; only the first constructor allocates it, with
		// 50 rows as wide as an item definition.
		if(mo == null)mo = new int [50][GTCGame.ItemDef[0].length];
	}
	public void Create(int max)
	{//创建一个道具列表
		TCreate(max,GTCGame.ItemDef[0].length);
		IndexSel=new int [max];
	}
	public boolean ItemIsMoreType(int itemid)
	{//返回该道具是否为多重道具
		return GTCGame.ItemDef[itemid][22] == 1;
	}

	public int GetItemID(int ind)
	{//ID
		return Data[ind][0];
	}
	public int GetItemType(int ind)
	{//道具类型
		return Data[ind][1];
	}
	public int GetItemPrice(int ind)
	{//道具价格
		return Data[ind][5];
	}
	public int GetItemClass(int ind)
	{//道具类别
		// The type code carries the class in its tens digit, so type 34 gives class 3.
		return Data[ind][1] / 10;
	}
	public int GetItemXG(int ind)
	{//道具性格属性
		return Data[ind][14];
	}
	public int GetItemXGVal(int ind)
	{//性格属性值
		return Data[ind][15];
	}
	public int GetItemLev(int ind)
	{//道具等级
		return Data[ind][3];
	}
	public int GetItemLevMax(int ind)
	{//道具最高等级
		return Data[ind][4];
	}
	public boolean IsFull()
	{//检测道具列表是否满
		return Cnt >= Max;
	}
	public int GetEmptyCnt()
	{//获取空位数量
		return Max - Cnt;
	}
	public void ClearIndexSel()
	{//清除索引数量
		IndexSelCnt = 0;
	}
	/**
	 * IndexSelCnt is not reset here, so repeated calls append; call ClearIndexSel first to start a
	 * fresh selection.
	 */
	public void AddIndexSel(int find, int val)
	{//把所有该类道具的索引存在IndexSel数组中
		int i;
		for (i = 0;i < Cnt;i++)
			if (Data[i][find] == val){
				IndexSel[IndexSelCnt] = i;
				IndexSelCnt++;
			}
	}
	public int GetItemCnt(int itemid)
	{//获取指定道具的数量
		int i,cnt;
		cnt = 0;
		// For stackable items the count is column 6 of the first matching row; otherwise each
		// matching row is one copy.
		if(ItemIsMoreType(itemid)){
			for (i = 0;i < Cnt;i++)
				if(Data[i][0] == itemid){
					cnt = Data[i][6];
					break;
				}
		}else{
			for (i = 0;i < Cnt;i++)
				if(Data[i][0] == itemid)cnt++;
		}
		return cnt;
	}
	public void SortItemByType()
	{//按类型排序道具
		TSort(1, 0);
	}
	public void ViewItemByType(int typeval)
	{//按类型查看道具
		TSelectView(1,typeval,0);
	}
	/**
	 * Returns -1 for id 0, a zero count or an id past the definition table. Non-stackable items
	 * add one row per copy and return the last row's index; stackable ones reuse their existing
	 * row, or take a new one if there is room.
	 */
	public int AddItem(int itemid, int itemcnt)
	{
		int itemindex;
		itemindex = -1;
		if(itemid == 0 || itemcnt == 0)return itemindex;
		if(itemid >= GTCGame.ItemDef.length)return itemindex;
		if(ItemIsMoreType(itemid) == false){
			// One row per copy.
			for(int i = 0;i < itemcnt;i++)itemindex = AddItem(itemid);
		}else{
			itemindex = TFind(0,itemid);
			if (itemindex < 0){
				if(Cnt >= Max)return -1;
				itemindex = TAdd(GTCGame.ItemDef[itemid]);
			}
			// The count goes in as a delta, as DecItem passes a negative one, and the total is
			// then capped: holding 990 and adding 20 leaves 999.
			TChange(itemindex, 6, itemcnt);
			if (Data[itemindex][6] > 999)Data[itemindex][6] = 999;
		}
		return itemindex;
	}
	public void DecItem(int itemid, int itemcnt)
	{//减少指定ID指定数量的道具
		int itemindex;
		// Non-stackable copies are removed one row at a time, up to itemcnt rows; a stack is
		// reduced, or its row deleted once the count would reach zero.
		if(ItemIsMoreType(itemid) == false){
			for(int i = 0;i < itemcnt;i++)DecItem(itemid);
		}else{
			itemindex = TFind(0,itemid);
			if(itemindex >= 0){
				int da[]= TGetRecord(itemindex);
				if(da[6] > itemcnt)TChange(itemindex, 6, -itemcnt);
				else TDel(itemindex);
			}
		}
	}
	/**
	 * Only non-stackable items are affected, and only the first matching row, whose column 6 acts
	 * as durability. Returns 1 when the row was deleted, 0 otherwise.
	 */
	public int DecItemDurability(int itemid, int itemcnt)
	{//减少装备耐久，如果归0，则删除
		int itemindex;
		if(ItemIsMoreType(itemid) == false){
			itemindex = TFind(0,itemid);
			if(itemindex >= 0){
				int da[] = TGetRecord(itemindex);
				if(da[6] > itemcnt) {
					TChange(itemindex, 6, -itemcnt);
				} else {
					TDel(itemindex);
					return 1;
				}
			}
		}
		return 0;		
	}
	public void DecItemByIndex(int itemindex, int itemcnt)
	{//减少指定索引的道具
		int itemid = Data[itemindex][0];
		if(ItemIsMoreType(itemid) == false){
			// A non-stackable row is deleted whole, whatever itemcnt is.
			DecItemByIndex(itemindex);
		}else{
			if(Data[itemindex][0] <= 0 || Data[itemindex][6] < 1)return;
			if(Data[itemindex][6] > itemcnt)TChange(itemindex, 6, -itemcnt);
			else TDel(itemindex);
		}
	}
	
	public int AddItem(int id){
		int ind;
		if(Cnt >= Max)ind = -1;
		else{
			ind = TAdd(GTCGame.ItemDef[id]);
			TChange(ind,6,1);
		}
		return ind;
	}
	/**
	 * When the record width differs from the table's, nothing is added and 0 is returned.
	 */
	public int AddItem(int[] da){
		int ind=0;
		if(da.length == Data[0].length){
			ind=TAdd(da);
			TChange(ind,6,1);
		}
		return ind;
	}
	private void DecItem(int itemid)
	{//删除指定ID的一个道具
		int i;
		i = TFind(0,itemid);
		if (i >= 0)TDel(i);
	}
	private void DecItemByIndex(int ind)
	{//删除指定索引的道具
		if (ind < 0 || ind >= Cnt)return;
		if(Cnt < 1 || Max < 1)return ;
		TDel(ind);
	}
	public void ClearAll()
	{//清空所有道具
		TClearTable();
	}
	public int[] NewItem(int id, int lev, int pz)
	{//创建一件新道具，并设置那几个特殊数值
		int i, il[];

		il = new int[GTCGame.ItemDef[0].length];
		for (i = 0;i <il.length;i++)il[i] = GTCGame.ItemDef[id][i];
		// Only classes 3 and 4 get level and inlay values; other items come back as a plain copy
		// of their definition.
		i = il[1] / 10;
		if (i != 3 && i != 4)return il;
		il[3] = lev;

		// Each level adds 8% of the running column 15 plus an eighth of its base, and a quarter of
		// the base price: base 40 and price 100 at level 2 give 40, 48, 56 and a price of 150.
		for (i = 0;i < lev;i++){//升级值
			il[15] += il[15] * 8 / 100 + GTCGame.ItemDef[id][15] / 8;
			il[5] += GTCGame.ItemDef[id][5] / 4;
		}
		il[23] = pz;
		// Each inlay adds to one of columns 24 to 28, chosen at random, the column 15 value of
		// definition row 25 to 29, and adds the full base price again.
		for (i = 0;i < pz;i++){//镶嵌值
			switch (GG.GtsRandom(5))
			{
				case 0:
					il[24] += GTCGame.ItemDef[25][15];//力
					break;
				case 1:
					il[25] += GTCGame.ItemDef[26][15];//敏
					break;
				case 2:
					il[26] += GTCGame.ItemDef[27][15];//智
					break;
				case 3:
					il[27] += GTCGame.ItemDef[28][15];//魅
					break;
				case 4:
					il[28] += GTCGame.ItemDef[29][15];//气
					break;
			}
			il[5] += GTCGame.ItemDef[id][5];
		}
		return il;
	}
	public static int mo[][];            //随机生成道具时的候选列表
	public void CreateItems(int type, int ty, int cnt, int lev)
	{//创建多个道具
		int i, c, ind, ilev, zb[];
		if(lev < 1) lev = 1;
		c = 0;
		// ty 0 accepts every type strictly inside the class band (type 3 takes 31 to 39);
		// otherwise only type*10+ty matches. In both cases definitions with a non-zero column 2
		// are skipped.
		if (ty == 0){
			for (i = 1;i < GTCGame.ItemDef.length;i++){
				if (GTCGame.ItemDef[i][1] > type * 10 && GTCGame.ItemDef[i][1] < type * 10 + 10 && GTCGame.ItemDef[i][2] == 0){
					for(int k=0;k<GTCGame.ItemDef[0].length;k++)
						mo[c][k] = GTCGame.ItemDef[i][k];
					c++;
				}
			}
		}else{
			for (i = 1;i < GTCGame.ItemDef.length;i++){
				if (GTCGame.ItemDef[i][1] == type * 10 + ty && GTCGame.ItemDef[i][2] == 0){
					for(int k=0;k<GTCGame.ItemDef[0].length;k++)
						mo[c][k] = GTCGame.ItemDef[i][k];
					c++;
				}
			}
		}

		for (i = 0;i < cnt;i++){
			ind = GG.GtsRandom(c);
			// Non-stackable picks with a maximum level above 1 get a random level from 1 to lev
			// and a random inlay count below that level; other picks go through AddItem with lev
			// as the count.
			if (mo[ind][4]>1 && mo[ind][22]==0){
				ilev=GG.GtsRandom(1,lev);
				zb=NewItem(mo[ind][0], ilev, GG.GtsRandom(ilev));
				AddItem(zb);
			}else{
				AddItem(mo[ind][0], lev);
			}			
		}
	}
}
