/*
 * Wraps the skill definition table from /db/SkillDef.dat, using column 10 as the current level,
 * column 7 as its cap and column 11 as accumulated experience, and answers level-up checks from
 * those columns.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GD;

class GTMSkill{
	public int Data[][];
	public GTMSkill(){
		Data=GD.CreateList("/db/SkillDef.dat");
	}
	public boolean SkillIsAuto(int ind)
	{//返回该技能是否自动累积熟练度
		return ind!= 9 && ind!= 10 && ind!= 12 && ind!= 14 && ind!= 17
			&& ind!= 19 && ind!= 22 && ind!= 24 && ind!= 27 && ind!= 29 ;
	}
	public int GetAttrib(int type)
	{//需要的属性类型
		return Data[type][2];
	}
	public int GetCondSkill(int type)
	{//条件技能
		return Data[type][4];
	}
	public int GetCondSkillValue(int type)
	{//条件技能值
		return Data[type][5];
	}
	public int GetSkillMaxLev(int type)
	{//技能/命令最高等级
		return Data[type][7];
	}
	public int GetSkillUseMagic(int type)
	{//各个技能是需要的魔法值
		return Data[type][8];
	}
	public int GetSkillColdTime(int type)
	{//各个技能使用后需要的冷却时间
		return Data[type][9];
	}
	public int GetSkillLev(int type)
	{//技能等级
		return Data[type][10];
	}
	public int GetSkillValue(int type)
	{//技能值
		return Data[type][10] * Data[type][6];
	}
	public int GetNextLevAttrib(int type)
	{//返回技能下一等级所需属性
		return (Data[type][10] + 1) * Data[type][3];
	}
	public boolean LevIsTop(int type)
	{//该技能是否达到最高等级
		return Data[type][10] == Data[type][7];
	}
	public int SkillAddExp(int ind, int val)
	{//增加技能经验值
		// Returns 2 at the cap after clamping the level; 1 on a level-up, keeping the remainder
		// (950 plus 80 gives one level and 30 left); 0 otherwise. At most one level is gained per
		// call.
		if (Data[ind][10] >= Data[ind][7])
		{
			Data[ind][10] = Data[ind][7];//等级不超过上限
			return 2;//已到达最高等级
		}
		Data[ind][11] += val;
		if (Data[ind][11] >= 1000){
			Data[ind][10]++;
			Data[ind][11]-=1000;
			return 1;
		}
		return 0;
	}
	public boolean AttribIsOk(int ind, int STR, int AGI, int INT, int CHA)
	{//技能属性是否符合
		// The attribute must exceed, not equal, the next-level need: level 2 with column 3 of 10
		// needs more than 30.
		int val = GetNextLevAttrib(ind);
		switch (Data[ind][2])
		{
			case 1: //Strength
				if (STR > val) return true;
				break;
			case 2: //Agility
				if (AGI > val) return true;
				break;
			case 3: //Intelligence
				if (INT > val) return true;
				break;
			case 4: //Charm
				if (CHA > val) return true;
				break;
		}
		return false;
	}
	public boolean SkillIsOk(int ind)
	{//判断等级条件是否满足
		int skl = Data[ind][4];
		// A prerequisite below 1 means none.
		if (skl < 1) return true;
		return Data[skl][10] >= Data[ind][5];
	}
}
