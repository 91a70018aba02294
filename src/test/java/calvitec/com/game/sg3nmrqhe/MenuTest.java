package calvitec.com.game.sg3nmrqhe;

import static org.junit.Assert.*;

import org.junit.Test;

/** Shops, recruiting, the game menu's pages and achievements, as a player reaches them. */
public class MenuTest extends Play {
	/** The list row of the first package item with id. */
	int row(int id) {
		GTMItem p = gm.sm.Package;
		for (int i = 0; i < p.Cnt; i++)
			if (p.Data[i][0] == id)
				return i;
		return -1;
	}

	@Test
	public void shopBuysOnlyWithTheMoneyAndSells() {
		startPlaying();
		GTMSence sm = gm.sm;
		talkTo(402);
		assertEquals(22, GTCGame.GameState);
		int id = sm.trade.Item[0].Data[0][0], price = sm.trade.Item[0].Data[0][5], have = sm.Package.GetItemCnt(id);
		listTap(gm.ListMenu, 0);
		menu("购买");
		assertEquals(have, sm.Package.GetItemCnt(id));
		assertEquals(0, sm.RoleMoney);
		sm.RoleMoney = price + 5;
		menu("购买");
		assertEquals(have + 1, sm.Package.GetItemCnt(id));
		assertEquals(5, sm.RoleMoney);
		int r = row(8), potions = sm.Package.GetItemCnt(8);
		listTap(gm.ListMenu2, r);
		menu("卖出");
		assertEquals(5 + GTCGame.ItemDef[8][5] / 4, sm.RoleMoney);
		assertEquals(potions - 1, sm.Package.GetItemCnt(8));
		menu("离开");
		assertEquals(15, GTCGame.GameState);
	}

	@Test
	public void recruitingFillsTheArmyFromTheCity() {
		startPlaying();
		GTMSence sm = gm.sm;
		GTCGame.SenceDefine[2][2] = sm.Role.Data[2];
		sm.SwitchSence(0, 2, 10, 10);
		talkTo(502);
		assertEquals(25, GTCGame.GameState);
		assertEquals(0, sm.InNum.MaxVal);
		sm.RoleMoney = 1000;
		gm.SetGameState((short) 25);
		int[] plus = area(26, 2), ok = area(26, 4);
		for (int i = 0; i < 3; i++)
			tap(plus[0], plus[1]);
		tap(ok[0], ok[1]);
		assertEquals(15, GTCGame.GameState);
		assertEquals(3, sm.ArmyUnitCnt[0]);
		assertEquals(GTCGame.SenceDefine[2][23], sm.ArmyUnitID[0]);
		assertEquals(17, GTCGame.SenceDefine[2][28]);
		assertEquals(1000 - 3 * GTCGame.ArmyPrice, sm.RoleMoney);

		page("军队");
		listTap(gm.ListMenu, 0);
		menu("配入一队");
		assertEquals(GTCGame.SenceDefine[2][23], sm.Role.ArmyEasy[3]);
		assertEquals(3, sm.Role.ArmyEasy[4]);
		assertEquals(0, sm.ArmyCount);
	}

	@Test
	public void itemsHealEquipAndSkillsLevel() {
		startPlaying();
		GTMSence sm = gm.sm;
		GTMMan r = sm.Role;
		r.Data[34] = 10;
		int potions = sm.Package.GetItemCnt(8);
		page("物品");
		listTap(gm.ListMenu, row(8));
		menu("使用");
		assertTrue(r.Data[34] > 10);
		assertEquals(potions - 1, sm.Package.GetItemCnt(8));

		int def = r.Data[47];
		gm.ListMenu.StaPos = 0;
		int shield = row(53);
		while (shield >= 6) {
			tap(gm.ListMenu.X + 10, gm.ListMenu.Y + gm.ListMenu.UnitH * 7 + 5);
			shield--;
		}
		listTap(gm.ListMenu, shield);
		menu("装备");
		assertEquals(53, r.EquipItem.Data[11][0]);
		assertEquals(-1, row(53));
		assertEquals(def + GTCGame.ItemDef[53][15], r.Data[47]);

		menu("返回");
		page("技能");
		r.Data[43] = 1;
		listTap(gm.ListMenu, 0);
		menu("升级");
		assertEquals(1, r.SKLev[1]);
		assertEquals(0, r.Data[43]);
		menu("升级");
		assertEquals(1, r.SKLev[1]);
		// skill 14 needs a point in its own group (11-20); skill 10 is of the first
		r.SKLev[10] = 3;
		r.Data[43] = 1;
		gm.ListMenu.StaPos = 10;
		listTap(gm.ListMenu, 3);
		menu("升级");
		assertEquals(0, r.SKLev[14]);
		assertEquals(1, r.Data[43]);
	}

	@Test
	public void acceptedMissionIsListed() {
		startPlaying();
		talkTo(405);
		finishScript();
		page("任务");
		assertEquals(1, gm.ListMenu.UnitCnt);
		assertEquals("拜访老者", gm.ListMenu.strItem[0]);
		// an item mission's reward pays and takes every copy, also of items kept one per row
		GTMSence sm = gm.sm;
		int swords = sm.Package.GetItemCnt(49);
		sm.MissSys.Data[2][6] = 49;
		sm.MissSys.Data[2][11] = 52;
		sm.MissSys.Data[2][12] = 2;
		sm.Package.AddItem(49, 2);
		assertEquals(swords + 2, sm.Package.GetItemCnt(49));
		int bows = sm.Package.GetItemCnt(52);
		sm.MisRewards(2, sm.Role);
		assertEquals(swords, sm.Package.GetItemCnt(49));
		assertEquals(bows + 2, sm.Package.GetItemCnt(52));
	}

	@Test
	public void achievementUnlocksOnceShowsAndClears() {
		startPlaying();
		gm.Achm = new GAchievement();
		int score = GTCGame.SaveHead.fGame[8];
		gm.sm.RoleMoney = 5000;
		frames(1);
		assertEquals(1, gm.Achm.NewAchID);
		assertEquals(score + 100, GTCGame.SaveHead.fGame[8]);
		int shown = 1;
		boolean cleared = false;
		for (int i = 0; i < 100; i++) {
			frames(1);
			if (gm.Achm.NewAchID == 1) {
				assertFalse(cleared);
				shown++;
			} else
				cleared = true;
		}
		assertEquals(39, shown);
		assertEquals(1, gm.Achm.Data[1][1]);
	}
}
