package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

class GTMSence {
    public int CityObj;
    public int EvtNpcSid;
    public byte[][][] Map;
    public int[][] MapNpc;
    public int NpcDlgType;
    public int RoleMoney;
    public int[][] ActInd;
    public GTMMan Role;
    public int MapMaxUnitW;
    public int MapMaxUnitH;
    public int MapWidth;
    public int MapHeight;
    public GTCGame gm;
    public GTMMan[] Man;
    public int SenceNow;
    public GTCScript Script;
    public GTMItem Package;

    /**
     * Advances the role one frame. The action animation is ticked first, and a finished animation
     * in state 4 zeroes Info[13] and the current life.
     */
    private void FrameStartRole() {
        GTMMan man = Role;
        man.npcAnimObj.RunAction();
        if ((man.npcAnimObj.RunFlag == false) && (man.Info[14] == 4)) {
            man.Info[13] = 0;
            man.Data[34] = 0;
        } else if ((man.Info[15]) != 0) {
            int posx = man.Info[11];
            int posy = man.Info[12];
            int drawposx = posx;
            int drawposy = posy;
            switch (man.Info[5]) {
                case 0: //上
                    posy -= (man.Info[15]);
                    drawposy = posy - 10;
                    break;
                case 1: //下
                    posy += (man.Info[15]);
                    drawposy = posy + 10;
                    break;
                case 2: //左
                    posx -= (man.Info[15]);
                    drawposx = posx - 10;
                    break;
                case 3: //右
                    posx += (man.Info[15]);
                    drawposx = posx + 10;
                    break;
            }
            // The bounds test uses a probe point 10 pixels beyond the new position in the
            // direction of travel, so the role stops short of the map edge. For example, at x=100
            // moving right with speed 12, the new x is 112 and the probe is 122. A zero coordinate
            // counts as out of bounds.
            if ((drawposy <= 0) || (drawposy >= MapHeight) || (drawposx <= 0) || (drawposx >= MapWidth)) {
                return;
            }
            // Tiles are 48 pixels square, so x=112 falls in tile column 2. The occupancy check
            // below runs only when the move crosses into a different tile.
            int unitx = posx / 48;
            int unity = posy / 48;
            if ((unity != (man.Info[2])) || (unitx != (man.Info[1]))) {
                int npcind = MapNpc[unity][unitx];
                int sptid = Map[4][unity][unitx] & 0xff;

                // A tile can be entered only when both its layer-4 map byte and its MapNpc slot
                // are zero.
                if ((sptid == 0) && (npcind == 0)) {
                    // The old tile is cleared only if it still holds this man's id, so an id
                    // written there by someone else is kept.
                    if (MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) {
                        MapNpc[man.Info[2]][man.Info[1]] = 0;
                    }
                    MapNpc[unity][unitx] = man.Info[0];
                    man.Info[1] = unitx;
                    man.Info[2] = unity;
                    man.Info[11] = posx;
                    man.Info[12] = posy;
                    man.npcAnimObj.SetXY(posx, posy);
                } else {
                    //该地点有NPC
                    if (npcind <= 0) {
                        return;
                    }

                    //若果是任务脚本进行判定
                    if (Man[npcind].Info[4] == 1) {
                        int t = Script.GetSpt(this, Man[npcind].Info[7]);
                        if (t > 0) {
                            EvtNpcSid = npcind;
                            man.Info[15] = 0;
                            Script.ActiveScript(this, Man[npcind].Info[7]);
                        }
                    } else if (Man[npcind].Info[4] == 12) {
                        // In scene 1, a type-12 occupant whose target scene has flag 1 in
                        // SenceDefine opens game state 32 instead of switching scene directly.
                        if ((GTCGame.SenceDefine[(Man[npcind].Info[8])][1] == 1) && (SenceNow == 1)) {
                            EvtNpcSid = npcind;
                            CityObj = Man[npcind].Info[8];
                            gm.SetGameState((short) 32);
                        } else {
                            SwitchSence(Man[npcind].Info[7], Man[npcind].Info[8], Man[npcind].Info[9], Man[npcind].Info[10]);
                        }
                    }
                }
            } else {
                // Inside the same tile only the pixel position changes. MapNpc needs no update.
                man.Info[11] = posx;
                man.Info[12] = posy;
                man.npcAnimObj.SetXY(posx, posy);
            }
        }
    }

    /**
     * Acts only once the animation has finished. State 4 zeroes Info[13] and life. Any other state
     * drops back to state 0 with zero speed and restarts the matching animation.
     */
    private void FrameEnd(GTMMan man) {
        //结束
        if (man.npcAnimObj.RunFlag == false) {
            if (man.Info[14] == 4) {
                man.Info[13] = 0;
                man.Data[34] = 0;
            } else {
                man.Info[14] = 0;
                man.Info[15] = 0;
                SetActAnim(man);
            }
        }
    }

    /**
     * Looks at the three cells listed in TowardOffVal for the man's facing, in table order, and
     * returns the first positive MapNpc id. Returns 0 for a null man or when no cell has an
     * occupant. Off-map cells are skipped.
     */
    private int GetManSen(GTMMan man) {
        int npcins = 0;
        if (man != null) {
            int tow = man.Info[5];
            for (int i = 0; i < 3; i++) {
                int ax = man.Info[1] + GTCGame.TowardOffVal[tow][i][0];
                int ay = man.Info[2] + GTCGame.TowardOffVal[tow][i][1];
                if ((ax >= 0) && (ax < MapMaxUnitW) && (ay >= 0) && (ay < MapMaxUnitH)) {
                    if (MapNpc[ay][ax] > 0) {
                        return MapNpc[ay][ax];
                    }
                }
            }

        }
        return npcins;
    }

    /**
     * Moves hmn into rmn's power only if they differ, so repeating the call does nothing. Stats
     * are cleared and recomputed before life and energy are refilled from the new maxima at
     * Data[44] and Data[45].
     */
    public void GetNpcJoin(GTMMan hmn, GTMMan rmn) {
        if ((hmn).Data[2] != rmn.Data[2]) {
            HeroClearData(hmn);
            SetFinalValue(hmn);
            (hmn).Data[2] = rmn.Data[2];
            (hmn).Info[24] = GG.GtsRandom(20) + 60;
            (hmn).Info[25] = 1;
            (hmn).Data[34] = (hmn).Data[44];
            (hmn).Data[35] = (hmn).Data[45];

            (hmn).Data[42] = 0;
            (hmn).Data[43] = 0;

            if ((hmn).Data[0] == 9) {
                (hmn).Info[26] = rmn.Info[0];
            }

            // The join tip is shown only when the player's role is the recruiter.
            if (rmn == Role) {

                if ((hmn).Data[0] == 9) {
                    GTCGame.TipEffect(6, (hmn).Info[4]);
                } else {
                    GTCGame.TipEffect(5, (hmn).Info[4]);
                }

            }
        }
    }

    /**
     * Same reset as GetNpcJoin, but the target power is given by id and a message is always shown
     * instead of the role-only tip.
     */
    public void NpcJoinPower(GTMMan hmn, int powerid) {
        if ((hmn).Data[2] != powerid) {
            HeroClearData(hmn);
            SetFinalValue(hmn);
            (hmn).Data[2] = powerid;
            (hmn).Info[24] = GG.GtsRandom(20) + 60;
            (hmn).Info[25] = 1;
            (hmn).Data[34] = (hmn).Data[44];
            (hmn).Data[35] = (hmn).Data[45];
            (hmn).Data[42] = 0;
            (hmn).Data[43] = 0;
            GG.MsgString(GTCGame.NpcName[(hmn).Info[4]] + "加入了" + GTCGame.PowerName[powerid] + "势力");
        }
    }

    /**
     * Scope 1 refills every partner's life and energy, but not the man himself. Any other scope
     * refills only the man.
     */
    public void Cure(GTMMan man, int scope) {
        if (scope == 1) {
            for (int i = 0; i < man.PartnerCnt; i++) {
                man.Partner[i].Data[34] = man.Partner[i].Data[44];
                man.Partner[i].Data[35] = man.Partner[i].Data[45];
            }
        } else {
            man.Data[34] = man.Data[44];
            man.Data[35] = man.Data[45];
        }
    }

    /**
     * Returns 1 when a script was started. The NPC's own Info[7] script runs only if its condition
     * check returns 1. Otherwise the script bound to the NPC id is tried. Either way, the NPC and
     * the role are reset to state 0 with zero speed.
     */
    public int NpcActiveScript(int ind) {
        int ret = 0;
        int tm = ind;
        int npc = Man[tm].Info[0];

        int spt = Man[tm].Info[7];
        if (spt > 0) {
            int t = Script.CheckSptCondition(this, spt);
            if (t == 1) {
                Script.ActiveScript(this, spt);
                ChkMiss(2, npc);
                ret = 1;
                Man[tm].Info[14] = 0;
                Role.Info[14] = 0;
                Role.Info[15] = 0;
                return ret;
            }
        }
        spt = Script.GetSptByNpc(gm.sm, npc);
        if (spt > 0) {
            Script.ActiveScript(this, spt);
            ChkMiss(2, npc);
            ret = 1;
            Man[tm].Info[14] = 0;
            Role.Info[14] = 0;
            Role.Info[15] = 0;
            return ret;
        }
        return ret;
    }

    /**
     * Handles the confirm key in game state 15. Returns 0 only when no other man is in front of
     * the role. Otherwise returns 1, including when an active script buffer or another game state
     * consumes the key.
     */
    public int DoOK() {
        if (GTCGame.SptActiveBuff > 0) {
            return 1;
        }

        if (GTCGame.GameState != 15) {
            return 1;
        }
        int ind = GetManSen(Role);
        if (ind == 0 || Man[ind] == Role) {
            return 0;
        }

        int bv = Man[ind].Info[16];
        int npcid = Man[ind].Info[4];
        EvtNpcSid = ind;
        switch (bv) {
            case 2:
            case 1: //开始剧情对话

                // The NPC is marked as talked-to before any script runs.
                Man[ind].Info[17] = 1;

                // Fixed NPC ids open shops or special menus only when no script claimed the
                // conversation.
                if (NpcActiveScript(ind) != 1) {
                    if (npcid == 14) {
                        TradeStart(1);
                    } else if (npcid == 15) {
                        TradeStart(2);
                    } else if (npcid == 13) {
                        Script.ActiveScript(gm.sm, 4);
                    } else if (npcid == 17) {
                        TradeStart(99);
                    } else if (npcid == 20) {
                        // Recruiting is allowed for the scene owner's power or its ally, stored at
                        // PowerDef column 7. It also needs the scene's soldier count at column 28
                        // to be nonzero.
                        if (!(GTCGame.SenceDefine[SenceNow][2] == (Role.Data[2]) || GTCGame.PowerDef[(GTCGame.SenceDefine[SenceNow][2])][7] == (Role.Data[2]))) {
                            GG.TipString("只有本势力和同盟势力的武将能在此招兵！");
                            gm.SetGameState((short) 15);
                        } else {

                            if (GTCGame.SenceDefine[SenceNow][28] == 0) {
                                GG.TipString("已经没有士兵了，请下月再来吧！");
                            } else {
                                gm.SetGameState((short) 25);
                            }
                        }
                    } else {
                        Script.ActiveScript(gm.sm, 1);
                        SetDialogContext(ind);
                        Script.DnyNpcId = npcid;
                    }

                    Man[ind].Info[14] = 0;

                    Role.Info[14] = 0;
                    Role.Info[15] = 0;
                }
                break;
            case 3: //注目
                Man[ind].Info[17] = 1;

                // The attention dialog opens only when the NPC's power has PowerDef column 6 at
                // zero or below. The dialog type depends on whether the powers match and whether
                // Data[0] is 9.
                if (GTCGame.PowerDef[(Man[ind].Data[2])][6] <= 0) {
                    if (Man[ind].Data[0] == 8) {
                        if (NpcActiveScript(ind) != 1) {
                            Script.ActiveScript(gm.sm, 6);
                        }

                    } else {

                        if (!(Man[ind].Data[2] == (Role.Data[2]))) {
                            if (Man[ind].Data[0] != 9) {
                                NpcDlgType = 1;
                            } else {
                                NpcDlgType = 2;
                            }
                        } else {
                            if (Man[ind].Data[0] != 9) {
                                NpcDlgType = 3;
                            } else {
                                NpcDlgType = 4;
                            }
                        }
                        gm.SetGameState((short) 30);
                    }
                }
                break;
            case 6: //全部队伍恢复状态

                Cure(Role, 1);
                GG.TipString("全队恢复生命和精力！");
                break;
            // Gather and fishing spots return immediately. An Info[7] of 1 marks an exhausted
            // gather spot. Fishing uses up one item 20 before the minigame starts and does nothing
            // without it.
            case 7:

                //钓鱼和采集
                if (Man[ind].Info[4] == 4) {
                    //采集
                    if (Man[ind].Info[7] == 1) {
                        GG.TipString(GTCGame.strCaijiOver);
                        return 1;
                    }
                    gm.FMGame.Create(1);
                    GTCGame.snd.SwitchBmg(3);
                    gm.SetGameState((short) 21);

                } else if (Man[ind].Info[4] == 5) {
                    if (Man[ind].Info[7] == 1) {
                        GG.TipString(GTCGame.strCaijiOver);
                        return 1;
                    }
                    gm.FMGame.Create(2);
                    GTCGame.snd.SwitchBmg(3);
                    gm.SetGameState((short) 21);
                } else if (Man[ind].Info[4] == 6) {

                    if ((Package.GetItemCnt(20)) > 0) {
                        Package.DecItem(20, 1);
                        gm.FishGame.Init(1);
                        gm.SetGameState((short) 39);
                        GTCGame.snd.SwitchBmg(3);
                    } else {
                        GG.TipString("没有鱼饵了");
                    }

                }

                return 1;
            case 8:
                if (EvtNpcSid == 789) {
                    GG.TipString("孟家第" + String.valueOf(Role.Info[18] + 1) + "代英雄在此长眠");
                }
                break;
            case 10:

                // Both checks run before the key (item 21) is used, so a full pack or a missing
                // key costs nothing.
                if (Package.IsFull()) {
                    GG.TipString(GTCGame.strPackIsFull);
                    return 1;
                }

                if ((Package.GetItemCnt(21)) < 1) {
                    GG.TipString("没有钥匙了！");
                    return 1;
                }

                // For id 9, the box contents are rolled now. Stackable items, flagged by ItemDef
                // column 22 equal to 1, get a count from 1 to 7. Other items get a count of 1.
                if (npcid == 9) {
                    Man[ind].Info[8] = GTCGame.RandomBoxItem[GG.GtsRandom(GTCGame.RandomBoxItem.length)];
                    if ((GTCGame.ItemDef[(Man[ind].Info[8])][22]) == 1) {
                        Man[ind].Info[9] = GG.GtsRandom(7) + 1;
                    } else {
                        Man[ind].Info[9] = 1;
                    }
                    Man[ind].Info[10] = 2;
                }

                Package.DecItem(21, 1);

                // With auto-unlock the box is cleared and its item granted immediately. Otherwise
                // the lock minigame receives the item, count and Info[10].
                if (GTCGame.AutoUnLock == 1) {
                    ClearMan(ind);

                    GTCGame.CntUnlock++;
                    GTCGame.TechFlag[7] = 1;

                    if (Man[ind].Info[8] > 0) {
                        //直接获得物品
                        Package.AddItem(Man[ind].Info[8], Man[ind].Info[9]);
                        gm.ShowGetItem(Man[ind].Info[8]);
                        GG.TipString(GTCGame.strGet + String.valueOf(Man[ind].Info[9]) + GTCGame.strG + GTCGame.ItemName[(Man[ind].Info[8])]);
                    }
                } else {
                    gm.LockGame.Create(Man[ind].Info[8], Man[ind].Info[9], Man[ind].Info[10], 0);
                    gm.SetGameState((short) 20);
                }
                break;
        }
        return 1;
    }

    private void DoIdle(GTMMan man) {
        if ((man.Info[14]) == 1) {
            man.Info[14] = 0;
            man.Info[15] = 0;
            SetActAnim(man);
        }
    }

    private void DoWalk(GTMMan man, int dir) {
        // A walk starts or restarts only from state 0 or 1. A walk already in progress is
        // restarted only when its animation has stopped or the direction changes. Speed comes from
        // Data[53].
        if (((man.Info[14] == 0) || (man.Info[14] == 1)) && ((!(man.npcAnimObj.RunFlag)) || ((man.Info[14]) != 1) || ((man.Info[5]) != (dir)))) {
            man.Info[14] = 1;
            man.Info[5] = (dir);
            man.Info[15] = (man.Data[53]);
            SetActAnim(man);
        }
    }

    public static boolean IsMan(GTMMan man) {
        return (man.Info[16]) < 6;
    }

    public static boolean IsHaveSet(GTMMan man) {
        return (man.Info[16]) != 5;
    }

    public static boolean IsVisible(GTMMan man) {
        return ((man.Info[4]) != 1) && ((man.Info[4]) != 12);
    }

    public static boolean IsAlive(GTMMan man) {
        return ((man.Info[13]) != 0) && ((man.Data[34]) >= 1) && ((man.Info[14]) != 4);
    }

    private void SetActAnim(GTMMan man) {
        man.npcAnimObj.SetActMirror(0);
        // ActInd is indexed by state and then direction, so both must be in range.
        man.npcAnimObj.StartAction(ActInd[(man.Info[14])][(man.Info[5])]);
    }

    /**
     * Rebuilds derived stats from base values, equipment, skills and fate. DataSpec is zeroed
     * first because the equipment loop adds into it.
     */
    public void SetFinalValue(GTMMan man) {
        int lev = 0;

        for (int i = 0; i < man.DataSpec.length; i++) {
            man.DataSpec[i] = 0;

        }

        if (IsMan(man)) {
            // sum the bonuses of all equipped items
            for (int i = 0; i < man.EquipItem.Data.length; i++) {
                // Slots whose item id is below 1 are empty and add nothing.
                if (!((man.EquipItem.Data[i][0]) < 1)) {
                    switch (man.EquipItem.Data[i][14]) {

                        case 5:
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 6:
                            man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 7:
                            man.DataSpec[2] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 8:
                            man.DataSpec[3] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 9:
                            man.DataSpec[4] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 2:

                            man.DataSpec[5] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 4:
                            man.DataSpec[6] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 10:
                            man.DataSpec[7] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 11:
                            man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 12:
                            man.DataSpec[9] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 13:
                            man.DataSpec[10] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 16:
                            man.DataSpec[11] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 25:
                            man.DataSpec[12] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 26:
                            man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                            break;

                        case 27:
                            man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                            break;
                    }

                    // Besides its main effect, every equipped item adds its extra columns 24 to 28
                    // to fixed DataSpec slots.
                    man.DataSpec[4] += man.EquipItem.Data[i][24];
                    man.DataSpec[0] += man.EquipItem.Data[i][25];
                    man.DataSpec[1] += man.EquipItem.Data[i][26];
                    man.DataSpec[12] += man.EquipItem.Data[i][27];
                    man.DataSpec[3] += man.EquipItem.Data[i][28];

                }
            }

            lev = man.Data[36];

            // For example, at level 2 with Data[19] at 5, max life is (2*20+80)*5+500 = 1100
            // before the DataSpec and DataBase bonuses.
            man.Data[44] = ((lev * 20 + 80) * man.Data[19] + 500 + man.DataSpec[5] + man.DataBase[5]);
            man.Data[45] = ((lev * 3 + 10) * man.Data[21] + 100 + man.DataSpec[6] + man.DataBase[6]);

            man.Data[46] = (lev + 3) * man.Data[20] + 20 + man.DataSpec[0] + man.DataBase[0];

            man.Data[47] = (lev + 3) * man.Data[22] + 10 + man.DataSpec[1] + man.DataBase[1];

            man.Data[48] = man.DataSpec[3] + man.DataBase[3];
            man.Data[49] = man.DataSpec[4] + man.DataBase[4];
            man.Data[50] = man.DataSpec[12] + man.DataBase[12];
            man.Data[51] = man.DataSpec[13] + man.DataBase[13];
            man.Data[52] = man.DataSpec[14] + man.DataBase[14];
            man.Data[53] = 12;

            man.Data[47] += man.SKLev[5] * 10;
            man.Data[48] += man.SKLev[38] * 5;
            man.Data[49] += man.SKLev[45] * 3;
            man.Data[51] += man.SKLev[8] * 20;
            man.Data[50] += man.SKLev[34] * 20;

            switch (GTMSenceWarA.GetFightStyle(man)) {

                case 0:
                case 5:
                    if (man.SKLev[11] > 0) {
                        man.Data[46] += man.SKLev[11] * GTCGame.SkillDefine[11][12] + 0;
                    }
                    break;
                case 1:
                case 6:
                    if (man.SKLev[31] > 0) {
                        man.Data[46] += man.SKLev[31] * GTCGame.SkillDefine[31][12] + 0;
                    }
                    break;
                case 2:
                case 7:
                    if (man.SKLev[21] > 0) {
                        man.Data[47] += man.SKLev[21] * GTCGame.SkillDefine[21][12] + 0;
                    }
                    break;
                case 3:
                case 8:
                    if (man.SKLev[1] > 0) {
                        man.Data[46] += man.SKLev[1] * GTCGame.SkillDefine[1][12] + 0;
                    }
                    break;
                case 4:
                case 9:
                    if (man.SKLev[41] > 0) {
                        man.Data[46] += man.SKLev[41] * GTCGame.SkillDefine[41][12] + 0;
                    }
                    break;
            }

            //fate重新计算判定
            if ((man.EquipItem.Data[10][0] == man.Data[5]) || (man.EquipItem.Data[11][0] == man.Data[5])) {
                man.Fate[2] = 1;
            } else {
                man.Fate[2] = 0;
            }

            if ((man.EquipItem.Data[2][0]) == man.Data[6]) {
                man.Fate[3] = 1;
            } else {
                man.Fate[3] = 0;
            }

            // The life multiplier is in tenths: 10, 14 with Fate[0], and 3 more with Fate[1]. For
            // example, 1100 with both becomes 1100*17/10 = 1870. Integer division truncates.
            int lifeRate = 0;
            if (man.Fate[0] > 0) {
                lifeRate = 14;
            } else {
                lifeRate = 10;
            }

            if (man.Fate[1] > 0) {
                lifeRate += 3;
            }

            man.Data[44] = (man.Data[44]) * lifeRate / 10;
            if (man.Fate[2] > 0) {
                man.Data[46] = man.Data[46] * 14 / 10;
            }
            if (man.Fate[3] > 0) {
                man.Data[47] = man.Data[47] * 13 / 10;
            }

            //计算最大带兵数目
            man.ArmyLimit = (man.Data[36] + 5);

            if (man.ArmyLimit > 40) {
                man.ArmyLimit = 40;
            }
            man.ArmyLimit += man.SKLev[27];

            if (man.ArmyLimit > 45) {
                man.ArmyLimit = 45;
            }

            man.PartnerLimit = (man.Data[29] + 1);

        } else {
            // Any man for whom IsMan is false gets fixed stats.
            man.Data[44] = 100;
            man.Data[45] = 100;

            man.Data[46] = 100;
            man.Data[47] = 100;
            man.Data[48] = 20;

            man.Data[49] = 5;
        }
        // keep current life and energy within their new maxima
        if ((man.Data[34]) > man.Data[44]) {
            (man.Data[34]) = man.Data[44];
        }
        if ((man.Data[35]) > man.Data[45]) {
            man.Data[35] = man.Data[45];
        }
    }

    /**
     * Permanent boosts change DataBase or Data. This method does not recompute the derived stats.
     */
    public void UseItem(GTMMan man, int index) {
        int val = Package.GetItemXGVal(index);
        int xg = Package.GetItemXG(index);
        switch (xg) {
            case 5:
                man.DataBase[0] += val;
                break;

            case 6:
                man.DataBase[1] += val;
                break;
            case 7:
                man.DataBase[2] += val;
                break;
            case 8:
                man.DataBase[3] += val;
                break;
            case 9:
                man.DataBase[4] += val;
                break;
            case 2:
                man.DataBase[5] += val;
                break;
            case 4:
                man.DataBase[6] += val;
                break;
            case 1:
                // A potion used at full life or energy returns early, so the item is not consumed.
                if ((man.Data[34]) < man.Data[44]) {
                    AddLife(man, val);
                } else {
                    GG.TipString("生命已满，无需用药！");
                    return;
                }
                break;
            case 3:
                if ((man.Data[35]) < man.Data[45]) {
                    AddMagic(man, val);
                } else {
                    GG.TipString("精力已满，无需用药！");
                    return;
                }
                break;

            case 10:
                man.Data[19] += val;
                break;
            case 11:
                man.Data[20] += val;
                break;
            case 12:
                man.Data[21] += val;
                break;
            case 13:
                man.Data[22] += val;
                break;

            case 14:
                man.Data[43] += val;
                break;
            case 15:
                man.Data[42] += val;
                break;
            case 17:
                // 增加金钱
                RoleMoney += val;
                break;
            case 16:
                // 增加带兵上限
                man.ArmyLimit += val;
                break;
            case 18:
                // Zeroes column 6 of every power, the value the attention dialog in DoOK tests.
                for (int i = 0; i < GTCGame.PowerDef.length; i++) {
                    GTCGame.PowerDef[i][6] = 0;
                }
                break;
            case 19:
                GTCGame.AutoUnLock = 1;
                GG.TipString(GTCGame.strUnlockGod);
                break;
        }
        Package.DecItemByIndex(index, 1);
    }

    public void SaleItem(GTMMan man, int index) {
        // The sale price is a quarter of the item's column 5, truncated. For example, 99 gives 24.
        int val = Package.Data[index][5] / 4;

        RoleMoney += val;
        if (Package.ItemIsMoreType(Package.Data[index][0])) {
            Package.DecItemByIndex(index, 1);
        } else {
            Package.DecItemByIndex(index, 1);
        }

        GG.TipString("卖出物品，得到金钱" + String.valueOf(val));
        GTCGame.snd.PlaySnd(31);

    }

}
