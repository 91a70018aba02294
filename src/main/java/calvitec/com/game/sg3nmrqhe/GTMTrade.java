/*
 * Sets up a purchase between two item lists: CreateBuy copies the seller's items into the 20-slot
 * Item[0] and uses the buyer's list itself as Item[1], so BuyItem changes the buyer's list
 * directly. BuyItem needs CreateBuy first, since Item[1] starts null.
 */
package calvitec.com.game.sg3nmrqhe;

class GTMTrade 
{
	public boolean IsBuy;                //买卖模式，是否为买入
	public int MoneyL;                   //左边角色的金钱，即售出
	public int MoneyR;                   //右边角色的金钱
	public int MoneyF;                   //交易框中的金钱
	public int LVL, LVR;                 //交易员左右活跃状态
	public int SpecID;                   //特殊项目列表ID

	public GTMItem[] Item = new GTMItem[2];//道具项目列表
	
	GTMTrade(){
		Item[0] = new GTMItem();
		Item[0].Create(20);		
	}
	public void CreateBuy(GTMItem it1, GTMItem it2, int m1, int m2, int zk, int spec)
	{//开始一组买卖
		if (it1 == null || it2 == null)return;
		IsBuy = true;
		Item[0].ClearAll();
		Item[0].TCopy(it1);
		Item[1] = it2;
		MoneyL = m1;
		MoneyR = m2;
		MoneyF = 0;
		LVL = 100;
		LVR = 25;
		SpecID = spec;
	}
	public int BuyItem(int ind)
	{//把 ind 项目从道具列表左框中移到右框中
		int id, price;
		int da[];
		boolean ty;
		id = Item[0].GetItemID(ind);
		// Returns 2 for an empty slot, 1 when the buyer is full, and 0 after moving one unit and
		// taking its price off MoneyF.
		if (id == 0)return 2;
		if (Item[1].IsFull())return 1;
		ty = Item[0].ItemIsMoreType(id);
		price = Item[0].GetItemPrice(ind);
		if (ty){
			Item[1].AddItem(id, 1);
			Item[0].DecItemByIndex(ind, 1);
		}else{
			// Non-stackable items carry their whole record, keeping level and inlay values; stacks
			// are re-added by id from the definition.
			da = Item[0].TGetRecord(ind);
			Item[1].AddItem(da);
			Item[0].DecItemByIndex(ind, 1);
		}
		MoneyF -= price;
		return 0;
	}
}
