package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

class GTMSence {
    public GTMMan Role;                               // 主角
    public GTMMan NpcWall;                            // 城墙
    public int CityAtt;                               // 当前指定的攻|守城池（攻防战为城池所在地，攻防|守为敌城地）
    public GTMMan[][] FJNpc;                          // 带到远征的所有将领
    public GTMItem Package;                           // 背包
    public static int[] WarGetExp;                    // 战后经验增加
    public static int[] WarGetFame;                   // 战后威望增加
    public static int WarGetMoney;                    // 战后金钱增加
    public int WarType;                            // 开战模式
    public int[][] WarHeroCnt;                     // 双方参战英雄数、存活数、当前出战序号
    public int[][] WarHeroLive;                    // 双方参战英雄存活状态
    public GTMMan[][] WarHero;                        // 双方参战英雄
    public int WarObj;                             // 战斗目标id
    public GTMSenceWarA War;                           // 按 SenceDefine 里的设置 生成的战斗对象
    private int[][] wallarmy;
    public GTMMan[] Man;                              // 全部武将
    public int SenceNow;                           // 当前城池
    public GTCGame gm;
    public GTCScript Script;

// 战斗部分
    // 选择好要战斗的英雄后 设置开始战斗
    public void WarIsStart(GTMMan manL, GTMMan manR, int warmode, int city) {
        WarType = warmode;

        WarHeroCnt = new int[2][3];
        WarHeroLive = new int[2][10];
        WarHero = new GTMMan[2][10];
        WarGetMoney = 0;
        // Every entry of WarGetExp starts at 20, and WarBegin adds 20 more for each battle, so
        // after one battle each entry is 40.
        WarGetExp = new int[10];
        for (int i = 0; i < 10; i++) {
            WarGetExp[i] = 20;
        }
        WarGetFame = new int[10];
        // WarObj falls back to 71 when there is no right-side man. Modes 1 and 3 still read
        // manR.Info directly, so those modes need a non-null manR.
        if (manR != null) {
            WarObj = manR.Info[4];
        } else {
            WarObj = 71;
        }

        switch (WarType) {
            case 1: {// PK主将
                HeroResetData(manR);

                GTCGame.WarObjId = manR.Info[4];
                GTCGame.WarObjIndex = manR.Info[0];

                WarHeroCnt[0][0] = 1;
                WarHeroCnt[0][1] = 1;
                WarHeroCnt[0][2] = 0;
                WarHeroCnt[1][0] = 1;
                WarHeroCnt[1][1] = 1;
                WarHeroCnt[1][2] = 0;
                WarHeroLive[0][0] = 1;
                WarHeroLive[1][0] = 1;

                WarHero[0][0] = manL;
                WarHero[1][0] = manR;

                // Only mode 1 starts the battle at once and returns with state 16; the other modes
                // fall through to state 27 without calling WarBegin here.
                WarBegin(WarHero[0][0], WarHero[1][0], false);

                gm.SetGameState((short) 16);
                GTCGame.snd.SwitchBmg(10);
                return;
            }

            case 3: { // 攻防|守
                FJSet(manR, 1);         // 为双方主将配置随行将领
                FJSet(manL, 0);

                GTCGame.WarObjId = manR.Info[4];
                GTCGame.WarObjIndex = manR.Info[0];

                WarHeroCnt[0][0] = manL.PartnerCnt;
                WarHeroCnt[0][1] = 0;
                WarHeroCnt[0][2] = 0;

                WarHeroCnt[1][0] = manR.PartnerCnt;
                WarHeroCnt[1][1] = 0;
                WarHeroCnt[1][2] = 0;

                for (int i = 0; i < 10; i++) {
                    if (i < manL.PartnerCnt) {
                        WarHero[0][i] = manL.Partner[i];
                        // A hero whose Data[34] is below 1 still takes a slot but is marked not
                        // alive and is left out of the alive count in WarHeroCnt[x][1].
                        if (manL.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < manR.PartnerCnt) {
                        HeroResetData(manR.Partner[i]);
                        WarHero[1][i] = manR.Partner[i];
                        if (manR.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }

                break;
            }

            case 4: {// 攻防|守 对方
                FJSet(manL, 0);
                GTCGame.WarObjId = 0;
                GTCGame.WarObjIndex = 0;

                CityAtt = city;
                // The wall's Data[44] is written before WallResetData, which copies Data[44] into
                // Data[34]; reversing the two lines would leave the wall's current value set from
                // the previous city.
                NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;
                WallResetData(GTCGame.SenceDefine[city][7]);

                WarHeroCnt[0][0] = manL.PartnerCnt;
                WarHeroCnt[0][1] = 0;
                WarHeroCnt[0][2] = 0;
                GTMMan man = null;
                int i = GTCGame.SenceDefine[city][4];
                if (i > 0) {
                    man = Man[i];
                    FJSet(man, 1);
                    // The + 1 counts the city wall that is appended after the loop; with no
                    // garrison general the wall alone makes a count of 1.
                    WarHeroCnt[1][0] = man.PartnerCnt + 1;
                    WarHeroCnt[1][1] = 0;
                    WarHeroCnt[1][2] = 0;

                    for (i = 0; i < man.PartnerCnt; i++) {
                        HeroResetData(man.Partner[i]);
                    }
                } else {
                    // With no garrison general, side 1 is only the wall. The loop below then reads
                    // NpcWall.PartnerCnt and NpcWall.Partner, so whatever the wall holds there is
                    // also placed into WarHero.
                    man = NpcWall;
                    WarHeroCnt[1][0] = 1;
                    WarHeroCnt[1][1] = 0;
                    WarHeroCnt[1][2] = 0;
                }
                for (i = 0; i < 10; i++) {

                    if (i < manL.PartnerCnt) {
                        WarHero[0][i] = manL.Partner[i];
                        if (manL.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < man.PartnerCnt) {
                        WarHero[1][i] = man.Partner[i];
                        if (man.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }
                // When the city has a garrison general, the wall is appended after that general's
                // partners at index PartnerCnt, so the wall is fought last; the slot count set
                // earlier as PartnerCnt + 1 already reserves it.
                if (GTCGame.SenceDefine[city][4] > 0) {
                    i = man.PartnerCnt;
                    WarHero[1][i] = NpcWall;
                    WarHeroLive[1][i] = 1;
                    WarHeroCnt[1][1]++;
                }


                break;
            }

            case 5: {// 攻防|守 防|守方
                FJSet(manR, 1);
                GTCGame.WarObjId = 0;
                GTCGame.WarObjIndex = 0;

                CityAtt = city;
                NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;
                WallResetData(GTCGame.SenceDefine[city][7]);

                WarHeroCnt[1][0] = manR.PartnerCnt;
                WarHeroCnt[1][1] = 0;
                WarHeroCnt[1][2] = 0;

                GTMMan man = null;
                int i = GTCGame.SenceDefine[city][4];
                if (i > 0) {
                    man = Man[i];
                    FJSet(man, 0);
                    WarHeroCnt[0][0] = man.PartnerCnt + 1;
                    WarHeroCnt[0][1] = 0;
                    WarHeroCnt[0][2] = 0;
                } else {
                    man = NpcWall;
                    WarHeroCnt[0][0] = 1;
                    WarHeroCnt[0][1] = 0;
                    WarHeroCnt[0][2] = 0;
                }

                for (i = 0; i < 10; i++) {

                    if (i < man.PartnerCnt) {
                        WarHero[0][i] = man.Partner[i];
                        if (man.Partner[i].Data[34] < 1) {
                            WarHeroLive[0][i] = 0;
                        } else {
                            WarHeroLive[0][i] = 1;
                            WarHeroCnt[0][1]++;
                        }
                    }

                    if (i < manR.PartnerCnt) {
                        HeroResetData(manR.Partner[i]);
                        WarHero[1][i] = manR.Partner[i];
                        if (manR.Partner[i].Data[34] < 1) {
                            WarHeroLive[1][i] = 0;
                        } else {
                            WarHeroLive[1][i] = 1;
                            WarHeroCnt[1][1]++;
                        }
                    }
                }
                // Same rule as the attacking branch, with sides swapped: the wall is placed on
                // side 0 after the garrison general's partners and always starts alive.
                if (GTCGame.SenceDefine[city][4] > 0) {
                    i = man.PartnerCnt;
                    WarHero[0][i] = NpcWall;
                    WarHeroLive[0][i] = 1;
                    WarHeroCnt[0][1]++;
                }

                break;

            }
        }
        gm.SetGameState((short) 27);
        GTCGame.snd.SwitchBmg(10);
    }

    public void WarBegin(GTMMan manL, GTMMan manR, boolean autoplay)       // GTMSence 战斗部分
    {
        GTCGame.snd.PauseBmg();
        for (int i = 0; i < 10; i++) {
            WarGetExp[i] += 20;
        }

        // Modes 1 and 2 keep the army layout already set; every other mode rebuilds up to 150
        // positions from the three ArmyEasy slots, and a slot is skipped when its type or count is
        // not positive.
        if ((WarType != 1) && (WarType != 2)) {
            manL.ArmyPos = new int[150][4];
            manL.ArmyCnt = 0;
            if ((manL.ArmyEasy[3] > 0) && (manL.ArmyEasy[4] > 0)) {
                AddArmy(manL, manL.ArmyEasy[3], manL.ArmyEasy[4], 1);    // 1号位兵种 和数量
            }
            if ((manL.ArmyEasy[5] > 0) && (manL.ArmyEasy[6] > 0)) {
                AddArmy(manL, manL.ArmyEasy[5], manL.ArmyEasy[6], 2);
            }
            if ((manL.ArmyEasy[7] > 0) && (manL.ArmyEasy[8] > 0)) {
                AddArmy(manL, manL.ArmyEasy[7], manL.ArmyEasy[8], 3);
            }
            SetFormation(manL, 0);

            manR.ArmyPos = new int[150][4];
            manR.ArmyCnt = 0;
            if ((manR.ArmyEasy[3] > 0) && (manR.ArmyEasy[4] > 0)) {
                AddArmy(manR, manR.ArmyEasy[3], manR.ArmyEasy[4], 1);
            }
            if ((manR.ArmyEasy[5] > 0) && (manR.ArmyEasy[6] > 0)) {
                AddArmy(manR, manR.ArmyEasy[5], manR.ArmyEasy[6], 2);
            }
            if ((manR.ArmyEasy[7] > 0) && (manR.ArmyEasy[8] > 0)) {
                AddArmy(manR, manR.ArmyEasy[7], manR.ArmyEasy[8], 3);
            }
            SetFormation(manR, 1);
        }


        War = new GTMSenceWarA(this, GTCGame.SenceDefine[SenceNow][22]);
        War.CreateMan(WarType, manL, manR);
        // Only a side that is the city wall is set up as a city-war NPC, and this must come after
        // CreateMan and before CreateSence.
        if (manL == NpcWall) {
            War.SetCityWarNpc(manL, 0);
        } else if (manR == NpcWall) {
            War.SetCityWarNpc(manR, 1);
        }
        War.CreateSence();
        War.AutoPlay = autoplay;

        // The 300 timer is armed only when TechFlag[18] is clear, no timer is already running and
        // no script is active, so a timer that is counting down is never restarted.
        if ((GTCGame.TechFlag[18] == 0) &&
                (gm.TechTime == 0) && (!Script.IsRun())) {
            gm.TechTime = 300;
        }
    }

    public void SendGiftToNpc(int sid, int it) {
        int pnt = Package.Data[it][18];
        int itemid = Package.Data[it][0];

        // A gift matching either of the NPC's Data[5] or Data[6] item ids counts double, e.g. an
        // item worth 15 points gives 30.
        if ((Man[sid].Data[5] == itemid) || (Man[sid].Data[6] == itemid)) {
            pnt *= 2;
        }

        Man[sid].Info[21] += pnt;
        Package.DecItemByIndex(it, 1);

        // Info[24] is raised only for an NPC whose Data[2] matches the main character's, and the
        // message text changes to say so.
        if (Man[sid].Data[2] == Role.Data[2]) {
            Man[sid].Info[24] += pnt;
            GG.TipString("关系和忠诚提高" + String.valueOf(pnt) + "点！");
        } else {
            GG.TipString("关系提高" + String.valueOf(pnt) + "点！");
        }
    }

    public void ClearEquipItem(GTMMan man, int pos)
    {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = 0;
        }

    }

    public void AddEquipItemToNpc(GTMMan man, int id, int pos)
    {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = GTCGame.ItemDef[id][i];
        }
    }

    public void SetEquipItemToNpc(GTMMan man, int pos, int[] da) {
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            man.EquipItem.Data[pos][i] = da[i];
        }
    }

    // 从背包装备到指定位置，成功返回 1
    public int EquipItemToNpc(GTMMan man, int ind, int pos)
    {
        int res = 0;
        int[] it = new int[GTCGame.ItemLen];
        int k = 0;

        // Putting a long weapon or bow (type 42 or 43) into slot 10 while slot 11 holds an item
        // forces that off-hand item back into the package. The check for a free package slot
        // happens before anything is moved, so a full package leaves both slots unchanged.
        if ((pos == 10) && (man.EquipItem.Data[11][0] > 0) &&
                ((Package.Data[ind][1] == 42) || (Package.Data[ind][1] == 43))) {
            k = 1;
            if (Package.IsFull()) {
                GG.TipString("背包已满！需要空位来装载卸下的武器！");
                return res;
            }
        }

        // This is the reverse of the rule above: slot 11 cannot take an item while slot 10 holds a
        // type 42 or 43 weapon.
        if ((pos == 11) && (man.EquipItem.Data[10][0] > 0) &&
                ((man.EquipItem.Data[10][1] == 42) || (man.EquipItem.Data[10][1] == 43))) {
            GG.TipString("主武器为长武器或弓时，不能装备副手武器！");
            return res;
        }


        // The old item is copied into it before being overwritten. Package.DecItemByIndex runs
        // before AddItem, so the package may reuse the freed slot for the item being returned.
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            it[i] = man.EquipItem.Data[pos][i];
            man.EquipItem.Data[pos][i] = Package.Data[ind][i];
        }
        Package.DecItemByIndex(ind, 1);
        if (it[0] > 0) {
            Package.AddItem(it);
        }

        // k is set only when the check above passed, so the off-hand item is moved after the main
        // weapon swap is done; its id (element 0) is then cleared to mark slot 11 as empty.
        if (k == 1) {
            Package.AddItem(man.EquipItem.Data[11]);
            man.EquipItem.Data[11][0] = 0;
        }
        res = 1;

        return res;
    }

    private void AutoSetHero() {
        // Picks the first living hero on side 1 as the current fighter. If none is alive, the
        // current index is left unchanged.
        for (int p = 0; p < WarHeroCnt[1][0]; p++) {
            if (WarHeroLive[1][p] == 1) {
                WarHeroCnt[1][2] = p;
                break;
            }
        }
    }

    public void HeroResetData(GTMMan man)
    {
        if (man != null) {
            int id = man.Info[4];

            man.Info[13] = 1;
            man.Data[34] = man.Data[44];
            man.Data[35] = man.Data[45];

            man.ArmyEasy[3] = GTCGame.NpcDefine[id][31];                    // 1号位兵种
            man.ArmyEasy[5] = GTCGame.NpcDefine[id][32];                  // 2号位兵种
            man.ArmyEasy[7] = GTCGame.NpcDefine[id][33];                  // 3号位兵种

            if (man.ArmyEasy[3] > 0) {
                man.ArmyEasy[4] = man.ArmyLimit;
            } else {
                man.ArmyEasy[4] = 0;
            }
            if (man.ArmyEasy[5] > 0) {
                man.ArmyEasy[6] = man.ArmyLimit;
            } else {
                man.ArmyEasy[6] = 0;
            }
            if (man.ArmyEasy[7] > 0) {
                man.ArmyEasy[8] = man.ArmyLimit;
            } else {
                man.ArmyEasy[8] = 0;
            }
            man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8];
        }
    }

    // 按城池等级重置城墙数据
    public void WallResetData(int lev) {
        GTMMan man = NpcWall;
        man.Info[13] = 1;
        man.Data[34] = man.Data[44];
        // Unlike HeroResetData, Data[35] is set to 0 rather than copied from Data[45].
        man.Data[35] = 0;

        // Each band covers ten levels and is clamped to rows 0 to 10 of wallarmy, e.g. level 57
        // uses row 5, while level 130 and above use row 10.
        int i = lev / 10;
        if (i < 0) {
            i = 0;
        }
        if (i > 10) {
            i = 10;
        }
        man.ArmyLimit = wallarmy[i][0];
        man.ArmyEasy[3] = wallarmy[i][1];                    // 1号位兵种
        man.ArmyEasy[5] = wallarmy[i][2];                  // 2号位兵种
        man.ArmyEasy[7] = wallarmy[i][3];                  // 3号位兵种
        if (man.ArmyEasy[3] > 0) {
            man.ArmyEasy[4] = man.ArmyLimit;
        } else {
            man.ArmyEasy[4] = 0;
        }
        if (man.ArmyEasy[5] > 0) {
            man.ArmyEasy[6] = man.ArmyLimit;
        } else {
            man.ArmyEasy[6] = 0;
        }
        if (man.ArmyEasy[7] > 0) {
            man.ArmyEasy[8] = man.ArmyLimit;
        } else {
            man.ArmyEasy[8] = 0;
        }
        man.ArmyEasy[0] = man.ArmyEasy[4] + man.ArmyEasy[6] + man.ArmyEasy[8];

    }

    private void FJSet(GTMMan man, int side) {
        GTMMan partner = null;

        // The main character's partners are never replaced here, so in modes 3 and 4 the player's
        // side keeps its own retinue.
        if ((man == null) || (man == Role)) {
            return;
        }

        // Slot 0 is skipped, so the leader's own Partner[0] is kept; slots 1 up to PartnerLimit -
        // 1 are filled from FJNpc[side], and each partner is reset first.
        for (int i = 1; i < man.PartnerLimit; i++) {
            partner = FJNpc[side][i];
            HeroResetData(partner);

            man.Partner[i] = partner;
        }
    }

}
