package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GAnimObj;

class GTMMan
{//完全战斗英雄

	public int ArmyCnt;                  //军队成员数量
	public int[] ArmyEasy;               //兵的类型
	/**
	 * Level required for the army.
	 */
	public int ArmyLimit;                //物品装备队伍所需等级
	public int PartnerCnt;
	public int PartnerLimit;             //需要什么等级为合作玩家
	public int[][] PartnerWarSet;        //战斗时的合作者位置表
	public int PathInd;
	public int PathTick;
	/**
	 * Pixel offset within the current tile while walking.
	 */
	public int PathOX, PathOY;           //偏移象素数量
	public int PathOXX, PathOYY;         //走完每块的坐标修改值
	public int AutoWalk;                 //自动走路标志

	public int Info[] = null;            //个人信息
	public GAnimObj npcAnimObj = null;   //动作外表
	public int Data[] = null;            //基本状态
	public int DataSpec[] = null;        //特殊状态
	public int DataBase[] = null;        //原始状态
	public GTMItem EquipItem = null;     //装备
	public GTMMan Partner[] = null;      //合作者(临时)
	public byte SKLev[] = null;          //技能等级(纪录)
	public int SKTypePnt[] = null;       //技能点数(纪录)
	public int Fate[] = null;            //命运
	public int ScriptF[] = null;         //战士情报
	public int DataWar[] = null;         //战斗状态
	public int[][] ArmyPos = null;       //各个成员当前所在那个点阵
	public int rctBody[] = null;         //碰撞矩形1
	public int rctAttack[] = null;       //碰撞矩形2
	public int rctDefense[] = null;      //碰撞矩形3
	public int[][] Path = null;          //行走路线
	public GAnimObj npcAnimWar = null;   //精灵
	public GAnimObj npcAnimEff = null;   //精灵朝向
}
