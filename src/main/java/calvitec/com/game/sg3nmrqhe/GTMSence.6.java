package calvitec.com.game.sg3nmrqhe;
import calvitec.sdk.GG;

/*
 * GTMSence handles city, power and NPC state for the game scene.
 */
class GTMSence {
	public byte[][][] Map;
	public int[][] MapNpc;
	public int RoleMoney;
	public int[][] ActInd;
	public GTMMan Role;
	public GTMMan[][] FJNpc;
	public int MapWidth;
	public int MapHeight;
	private String[] strSenItemName;
	public GTCGame gm;
	public GTMMan[] Man;
	public GTCScript Script;
	public GTMItem ShopWeapon;
	public GTMItem ShopMedic;
	public GTMItem ShopOther;
	public GTMItem Package;
	public GTMItem ShopBlack;
	public GTMTrade trade;

	private void SiMaYiStory() {// 司马懿势力的剧情

		// The power is revived before cities are handed to it, so the later daily checks count it
		// as alive.
		GTCGame.PowerDef[14][4] = 1;// 复活
		GTCGame.SenceDefine[11][2] = 14;
		GG.MsgString(GTCGame.SenceName[11] + "被伊马斯攻占！");

		int i;
		for (i = 1; i < GTCGame.SenceDefine.length; i++) {// 所有没有太守的县城
			if (GTCGame.SenceDefine[i][1] == 1
					&& GTCGame.SenceDefine[i][4] == 0) {
				GTCGame.SenceDefine[i][2] = 14;// 把城市送给司马懿
				GG.MsgString(GTCGame.SenceName[i] + "被伊马斯攻占！");
			}
		}
		// Only characters from index 94 up are scattered, and only those in the player's power,
		// present, and not travelling with the player.
		for (i = 94; i < GTCGame.NpcDefine.length; i++) {// 与主角同势力且不在队中的人物出现在随机一个城市!
			if (Man[i].Data[2] == Role.Data[2]// 在我的势力里
					&& Man[i].Info[13] != 0
					&& CountPartner(Role, i) <= 0)// 不是玩家的随队
			{
				Man[i].Info[8] = 0;// 找回行动权,能独立行动
				// Setting Info[8] to 0 gives the character back free movement before it is placed
				// in a random city from 2 to 48.
				this.MoveManToCity(Man[i], GG.GtsRandom(2, 48), 0);// 随机放到一个城市
			}
		}
		this.SwitchSence(0, 83, 16, 14);
	}

	private void DoPreDay() {// 日常的脚本
		int i;
		int last = 16;
		// City counts in column 13 are rebuilt from scratch each day, so they must be zeroed
		// before the loop below adds to them.
		for (i = 1; i < last; i++) {// 重新统计各势力的城市数
			GTCGame.PowerDef[i][13] = 0;
		}
		GTCGame.PowerDef[13][6] = 0;
		for (i = 1; i < GTCGame.SenceDefine.length; i++) {
			if (GTCGame.SenceDefine[i][1] == 1) { // 是县城
				GTCGame.PowerDef[GTCGame.SenceDefine[i][2]][13]++;
			}
			if (GTCGame.SenceDefine[i][24] != 0) {
				GTCGame.SenceDefine[i][25]++;
				if (GTCGame.SenceDefine[i][25] >= GTCGame.SenceDefine[i][26]) {
					// Column 24 names which city stat the pending project raises (it indexes the
					// same row), column 27 is the gain and column 26 the days needed; the result
					// is capped at 100, so 95 + 10 ends at 100.
					GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] += GTCGame.SenceDefine[i][27];
					if (GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] > 100) {
						GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] = 100;
					}
					GG.MsgString(GTCGame.SenceName[i] + "城的内政完成！"
							+ strSenItemName[GTCGame.SenceDefine[i][24]]
							+ "增加了"
							+ String.valueOf(GTCGame.SenceDefine[i][27]));
					this.AddExp(Man[GTCGame.SenceDefine[i][4]], 100);
					// Clearing column 24 stops the project, and resetting the day counter lets the
					// next project start from zero.
					GTCGame.SenceDefine[i][24] = 0;// 内政完成
					GTCGame.SenceDefine[i][25] = 0;

				}
			}
		}
		// The take-over checks run after the recount above, so each uses this day's city totals;
		// 48 is the full-control count these checks use.
		if (GTCGame.PowerDef[13][13] >= 48) {// 势力13占领全部城市
			this.GameIsOver(13);
		}
		if (GTCGame.PowerDef[1][13] >= 48 && Role.Data[2] == 1) {// 势力1占领全部城市
			this.GameIsOver(1);
		}
		if (GTCGame.PowerDef[14][13] >= 48) {// 司马懿占领全部城市
			this.GameIsOver(14);
		}

		// Only powers still marked alive in column 4 and left with no city are cleared; the
		// player's own power is never removed here.
		for (i = 1; i < last; i++) {// 势力灭亡检查
			if (i != Role.Data[2]) {// 不是我的势力.
				if (GTCGame.PowerDef[i][4] != 0 && GTCGame.PowerDef[i][13] == 0) {// 没有城市了
					this.PowerClear(i);
					GG.TipString(GTCGame.PowerName[i] + "势力灭亡了！");
					GG.MsgString(GTCGame.PowerName[i] + "势力灭亡了！");
				}
			}
		}
	}

	public void DoPreMonth() {// 每月执行的事件
		int i;
		int k;
		int money = 0;
		GTCGame.SaveToAuto = 1;// 自动存储
		TradeFlash();
		k = GG.GtsRandom(2, 48);
		MoveManToCity(Man[17], k, 1);// 每月随机出现在一个城市
		// Index 1 is skipped, so this monthly pass only touches scenes from 2 up; column 28 is
		// reset to column 29, which is twice column 7.
		for (i = 2; i < GTCGame.SenceDefine.length; i++) {
			GTCGame.SenceDefine[i][29] = GTCGame.SenceDefine[i][7] * 2;
			GTCGame.SenceDefine[i][28] = GTCGame.SenceDefine[i][29];
			int k1;
			if (GTCGame.SenceDefine[i][1] == 1) {// 是县城
				if (GTCGame.SenceDefine[i][2] == Role.Data[2]) {// 我的城
					// The player's cities pay tax and roll events only while the player is in
					// state 5; otherwise the rest of this city's monthly update, including the
					// revolt check, is skipped.
					if (Role.Info[25] != 5) {// 我不在守城时跳过本城
						continue;
					}
					// Tax is five times column 8, so a value of 40 yields 200.
					money += GTCGame.SenceDefine[i][8] * 5;// 收税
					// One roll of 0 to 99 picks at most one event: below 5 lowers order, 5 to 7
					// lowers defence, 8 to 9 lowers the governor's column 24. Each drop only
					// happens when it would not go below zero.
					k = GG.GtsRandom(100);
					if (k < 5) {
						GG.MsgString(GTCGame.SenceName[i]
								+ "城里有人在散步谣言！治安下降了！");
						if (GTCGame.SenceDefine[i][12] >= 3) {
							GTCGame.SenceDefine[i][12] -= 3;
						}
					} else if (k < 8) {
						GG.MsgString(GTCGame.SenceName[i]
								+ "城里有人在搞破坏！城防下降了！");
						if (GTCGame.SenceDefine[i][10] >= 4) {
							GTCGame.SenceDefine[i][10] -= 4;
						}
					} else if (k < 10 && GTCGame.SenceDefine[i][4] > 0) {
						GG.MsgString(GTCGame.SenceName[i] + "城里有人在离间太守！");
						k = GTCGame.SenceDefine[i][4];
						if (Man[k].Info[24] >= 5) {
							Man[k].Info[24] -= 5;
						}
					}
				} else // 不是我的城,随机一项城市数值上涨！
				{
					if (i < 49) {
						// Picks one of columns 7, 8 or 9 and raises it by one, capped at 100; only
						// scenes below 49 grow this way.
						k1 = GG.GtsRandom(3) + 7;
						if (GTCGame.SenceDefine[i][k1] < 100) {
							GTCGame.SenceDefine[i][k1]++;
						}
					}
				}

				if (GTCGame.SenceDefine[i][2] > 0) {// 有主人的城
					// 治安过低时百姓可能反叛
					if (GTCGame.SenceDefine[i][12] < 30
							&& GG.GtsRandom(32) > GTCGame.SenceDefine[i][12]) {
						GG.MsgString(GTCGame.SenceName[i] + "城的百姓不满"
								+ GTCGame.PowerName[GTCGame.SenceDefine[i][2]]
								+ "势力的统治揭竿而起，独立了！");
						// The city becomes independent, its governor is released back into it, and
						// order restarts at 70 so it does not revolt again at once.
						GTCGame.SenceDefine[i][2] = 0;// 城市独立
						k = GTCGame.SenceDefine[i][4];
						if (k > 0) {
							Man[k].Info[25] = 1;
							this.MoveManToCity(Man[k], i, 0);
						}
						GTCGame.SenceDefine[i][4] = 0;
						GTCGame.SenceDefine[i][12] = 70;// 治安回到70
					}
				}
			} // end 县城
		} // end for

		RoleMoney += money;
		if (money > 0) {
			GG.TipString("获得城市收入" + String.valueOf(money));
			GTCGame.snd.PlaySnd(32);// 铃声
		}

		int pow;
		for (i = 80; i < GTCGame.NpcDefine.length; i++) {
			if (Man[i].Data[2] == 0 && Man[i].Info[3] != 0
					&& GTime.Year > 193) {// 无势力且已出现的人才
				pow = Man[i].Data[10];
				// Talent that may join the player's power is left for the player, so it is never
				// auto-recruited here.
				if (pow == Role.Data[2]) { // 可能加入我方的人才不自动加入
					continue;
				}
				// Recruiting needs the target power to be alive and a one-in-eight roll.
				if (GTCGame.PowerDef[pow][4] == 1 && GG.GtsRandom(8) == 2) {
					NpcJoinPower(Man[i], pow);
				}
			} // end if

			if (Man[i].Data[2] != Role.Data[2]// 不能是我势力的人才
					&& Man[i].Data[10] != Role.Data[2]// 不能是我势力可能的人才
					&& Man[i].Info[13] != 0) {
				if (GG.GtsRandom(10) == 2) {
					this.HeroAutoLevUp(Man[i]);
				}
			}
		} // 势力人才随机成长for

		for (k = 1; k < FJNpc[0].length; k++) {
			if (GG.GtsRandom(15) == 2) {
				this.HeroAutoLevUp(FJNpc[0][k]);
			}
			if (GG.GtsRandom(14) == 2) {
				this.HeroAutoLevUp(FJNpc[1][k]);
			}
		}

		AutoSetCityLeader();

		// New characters appear only in months before 10.
		if (GTime.Month < 10) {
			for (i = 80; i < GTCGame.NpcDefine.length; i++) {
				if (Man[i].Info[3] <= 0 && Man[i].Info[13] != 0) {// 没有出现

					if (Man[i].Info[13] == 1 && Man[i].Data[26] > 0
							&& GTime.GetTimeInt() >= Man[i].Data[26]) {// 第一次动态出现
						// A fixed appearance city is used when Data[27] is above 1; otherwise a
						// random one from 2 to 50.
						if (Man[i].Data[27] > 1) {
							k = Man[i].Data[27];
						} else {
							k = GG.GtsRandom(2, 50);// 随机出现
						}
						if (Man[i].Data[0] == 9) {
							this.MoveManToCity(Man[i], k, 1);
						} else {
							this.MoveManToCity(Man[i], k, 0);
						}
						GG.MsgString("一个名叫" + GTCGame.NpcName[i] + "的人出现在"
								+ GTCGame.SenceName[k] + "附近");
					}

					if (Man[i].Info[13] == 2) {
						k = GG.GtsRandom(2, 50);// 随机出现
						this.HeroResetData(Man[i]);
						this.MoveManToCity(Man[i], k, 0);
					}
				}
			} // end for
		} // 10月前才会出现

		if (GTime.Year > 193) {// 194年起，处理同盟期限与势力人口
			for (i = 1; i < GTCGame.PowerDef.length; i++) {
				// Columns 10 to 12 hold alliance months left and columns 7 to 9 the matching ally,
				// three apart, so a power keeps at most three alliances.
				for (k = 10; k < 13; k++) {// 一个势力最多同时跟三方势力结盟!
					if (GTCGame.PowerDef[i][k] > 0) {
						GTCGame.PowerDef[i][k]--;
						if (GTCGame.PowerDef[i][k] == 0) {
							if (GTCGame.PowerDef[i][k - 3] == Role.Data[2]) {// 与我的结盟期限到了
								GG.MsgString("与" + GTCGame.PowerName[i]
										+ "势力的同盟到期了！");
							}
							GTCGame.PowerDef[i][k - 3] = 0;// 结盟期限到了,解除
						}
					}
				}

				GTCGame.PowerDef[i][19] = 8;
				// 势力人口增加
				if (i != Role.Data[2]) {// 不是我的势力才进行
					GTCGame.PowerDef[i][18] += GTCGame.PowerDef[i][17]
							+ GTCGame.PowerDef[i][15];
					if (GTCGame.PowerDef[i][18] > 900) {// 满人口900
						// A successful attack ends the monthly update at once, so later powers
						// skip their population growth this month.
						if (PowerAttCity(i) > 0) {// 攻城
							return;
						}
					}
				}

			} // end for
		}
	}

	private void DoPreYear() {// 年度脚本

	}

	public void AutoSetCityLeader() {// 每月执行！将非玩家城市的掌权人清除,重新分配掌权人
		int i;
		int k;
		int pow;

		// Governors of non-player cities are cleared first so the loop below can hand every city a
		// fresh one.
		for (i = 2; i < GTCGame.SenceDefine.length; i++) {// 清空城市掌权人
			if (GTCGame.SenceDefine[i][1] == 1
					&& GTCGame.SenceDefine[i][2] != Role.Data[2]) {
				GTCGame.SenceDefine[i][4] = 0;
			}
		}

		for (i = 80; i < GTCGame.NpcDefine.length; i++) {
			if (Man[i].Info[13] != 0 && Man[i].Info[3] != 0) {// 出现的势力人物
				pow = Man[i].Data[2];
				if (pow != Role.Data[2] && pow != 0) {// 不是玩家的势力
					// Characters in state 4 are never given a city; those in state 5 keep their
					// state while others become 1, then 3 once they govern.
					if (Man[i].Info[25] != 4) {
						if (Man[i].Info[25] != 5)
						{
							Man[i].Info[25] = 1;
						}
					} else {
						continue;
					}

					for (k = 2; k < GTCGame.SenceDefine.length; k++) {
						if (GTCGame.SenceDefine[k][1] == 1
								&& GTCGame.SenceDefine[k][2] == pow
								&& GTCGame.SenceDefine[k][4] <= 0) {
							GTCGame.SenceDefine[k][4] = i;
							if (Man[i].Info[25] != 5)
							{
								Man[i].Info[25] = 3;
							}

							this.MoveManToCity(Man[i], k, 1);
							// Each character takes at most one city, the first free one its power
							// owns.
							break;// 成为掌权人,改变状态
						}
					}
				}
			}
		}

	}

	private void HeroAutoLevUp(GTMMan man) {
		System.out.printf("武将自动提升[%d]\n", man.Info[4]);
		man.Data[36]++;
		// The level is capped at 65; at the cap stats and skills no longer grow, but equipment and
		// fame still refresh.
		if (man.Data[36] > 65) {// 最高等级
			man.Data[36] = 65;
		}

		if (man.Data[36] < 65) {
			man.Data[43] = 1;// 刷新一次技能
			this.NpcSkillUpdate(man);
			if (man.Data[25] == 2) {
				man.Data[19]++;
				man.Data[21]++;
			} else if (man.Data[25] == 3) {
				man.Data[19]++;
				man.Data[22]++;
			} else if (man.Data[25] == 4) {
				man.Data[20]++;
				man.Data[22]++;
			} else if (man.Data[25] == 5) {
				man.Data[20]++;
				man.Data[21]++;
			} else {
				man.Data[19]++;
				man.Data[20]++;
			}

			if (GG.GtsRandom(3) == 1) {
				man.Data[19]++; // 额外多加一个加成
			}
		}
		int i;

		// 装备等级取1到30
		i = man.Data[36];
		if (i < 1) {
			i = 1;
		}
		if (i > 30) {
			i = 30;
		}

		this.SetEquipItemToNpc(man, 2, Package.NewItem(man.Data[6], i, i));
		this.SetEquipItemToNpc(man, 10, Package.NewItem(man.Data[5], i, i));

		this.SetEquipItemToNpc(man, 7,
				Package.NewItem(GG.GtsRandom(71, 75), i, i));

		AddFame(man, GG.GtsRandom(100, 300));
		this.SetFinalValue(man);// 重新定制全局显示值

		// Each army slot in use is refilled to the army limit after the stats are recalculated.
		if (man.ArmyEasy[3] > 0) {
			man.ArmyEasy[4] = man.ArmyLimit;
		}
		if (man.ArmyEasy[5] > 0) {
			man.ArmyEasy[6] = man.ArmyLimit;
		}
		if (man.ArmyEasy[7] > 0) {
			man.ArmyEasy[8] = man.ArmyLimit;
		}
	}

	public void UpdateRole() {
		// While a script runs, only characters whose ScriptF[0] is set keep updating.
		if (Role.ScriptF[0] == 0 && Script.IsRun()) {
			return;
		}
		RunScript(Role);
		FrameStartRole();
		if (Script.IsRun() || Role.AutoWalk == 1) {
			return;
		}
		// States 4 and 5 block walking input but still end the frame.
		if (Role.Info[14] == 4 || Role.Info[14] == 5)
		{
			FrameEnd(Role);
			return;
		}

		if (GTCGame.KeyU == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 0);
		} else if (GTCGame.KeyD == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 1);
		} else if (GTCGame.KeyL == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 2);
		} else if (GTCGame.KeyR == 1) {
			GTCGame.KeyF = 0;
			DoWalk(Role, 3);
		} else {
			DoIdle(Role);
		}
		FrameEnd(Role);
	}

	private void UpdateNpc(GTMMan man) {
		int n;
		if (man.ScriptF[0] == 0 && Script.IsRun()) {
			return;
		}
		RunScript(man);
		// Non-player characters of type 3 that have room in their party try to pick up these fixed
		// partners.
		if (man != Role && man.PartnerCnt < man.PartnerLimit
				&& man.Data[1] == 3) { // 不是主角
			this.AddPartner(man, 30);
			this.AddPartner(man, 31);
			this.AddPartner(man, 32);
			this.AddPartner(man, 33);
			this.AddPartner(man, 34);
			this.AddPartner(man, 35);
			this.AddPartner(man, 68);
		}
		int Spd = man.Data[53];
		int w = MapWidth;
		int h = MapHeight;

		int ox = man.Info[11];
		int oy = man.Info[12];
		man.npcAnimObj.RunAction();

		if (man.Info[14] == 1) {
			if (man.npcAnimObj.RunFlag) {
				switch (man.Info[5]) {
				case 0:
					ox = man.Info[11];
					oy = man.Info[12] - Spd;
					break;
				case 1:
					ox = man.Info[11];
					oy = man.Info[12] + Spd;
					break;
				case 2:
					ox = man.Info[11] - Spd;
					oy = man.Info[12];
					break;
				case 3:
					ox = man.Info[11] + Spd;
					oy = man.Info[12];
					break;
				}
				// A step off the map just stops the walk; the tile is 48 pixels, so pixel 100 lies
				// in tile 2.
				if (ox < 0 || ox >= w || oy < 0 || oy >= h) {
					man.npcAnimObj.RunFlag = false;
				} else {
					int ux = (ox / 48);
					int uy = (oy / 48);
					if ((MapNpc[uy][ux] != 0 && MapNpc[uy][ux] != man.Info[0])// 格子被占用
							|| Map[4][uy][ux] != 0) {
						if (Role.Info[1] == ux && Role.Info[2] == uy
								&& (GTCGame.PowerDef[man.Data[2]][6] > 0 || man.Info[21] < 0)) { // 撞上主角，开战
							WarIsStart(Role, man, 3, 0);
						} else {
							man.npcAnimObj.RunFlag = false;
						}
					} else {// 格子空闲，移动过去
						man.Info[11] = ox;
						man.Info[12] = oy;
						man.npcAnimObj.SetXY(ox, oy);
						// The old tile is cleared only if this character still owns it, so another
						// occupant is not erased.
						if (this.MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) {
							this.MapNpc[man.Info[2]][man.Info[1]] = 0;
						}
						this.MapNpc[uy][ux] = man.Info[0];
						man.Info[1] = ux;
						man.Info[2] = uy;
						man.Info[11] = ox;
						man.Info[12] = oy;
					}
				}
			}

		}
		if (!Script.IsRun() && !man.npcAnimObj.RunFlag) { // 用于一般站立和行走

			// A hostile character within 140 pixels (x plus y distance) turns toward the player
			// instead of wandering.
			if (man.Info[16] == 3 && GTCGame.PowerDef[man.Data[2]][6] > 0
					&& GetDisMan(man, Role) < 140) {// 主动攻击
				n = GetTowardEasy(man.Info[1], man.Info[2], Role.Info[1],
						Role.Info[2]);
				man.Info[5] = n;
				man.Info[14] = 1;
				man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
				man.Info[15] = man.Data[53];// 向目标先行一点点。
			} else {
				switch (man.Info[8]) {
				case 1:// 随机左右动作

					n = GG.GtsRandom(5);
					if (n == 2) {
						man.Info[14] = 0;// 站立
					} else if (n < 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 2;
					} else if (n > 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 3;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				case 2:// 随机上下动作

					n = GG.GtsRandom(5);
					if (n == 2) {
						man.Info[14] = 0;// 站立
					} else if (n < 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 0;
					} else if (n > 2) {
						man.Info[14] = 1; // 移动
						man.Info[5] = 1;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				case 3:// 原地不动
					man.Info[14] = 0;// 站立
					man.Info[15] = 0;
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
					break;
				default:// 在四周随机游动
					n = GG.GtsRandom(8);
					// Rolls 4 to 7 stand still, so moving happens half the time, in direction 0 to
					// 3.
					if (n > 3) {
						man.Info[14] = 0; // 保持当前方向站立
					} else
					{
						man.Info[14] = 1; // 移动
						man.Info[5] = n;
					}
					man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);

					break;
				}
			}
		}
	}

	// 求两个单位的距离
	public int GetDisMan(GTMMan man1, GTMMan man2)
	{
		int m1 = GG.GtsAbs(man1.Info[11] - man2.Info[11]);
		int m2 = GG.GtsAbs(man1.Info[12] - man2.Info[12]);
		return m1 + m2;
	}

	public void TradeFlash() {// 商品刷新;
		ShopWeapon.ClearAll();
		ShopWeapon.CreateItems(3, 0, 8, 15);
		ShopWeapon.CreateItems(4, 0, 9, 15);

		ShopWeapon.AddItem(21, 30);
		ShopWeapon.AddItem(23, 1);

		ShopMedic.ClearAll();
		ShopMedic.CreateItems(2, 3, 10, 50);
		ShopMedic.AddItem(20, 30);
		ShopMedic.AddItem(22, 1);

		ShopOther.ClearAll();
		ShopOther.CreateItems(2, 1, 10, 50);
		ShopOther.CreateItems(2, 2, 2, 10);
		ShopOther.AddItem(21, 30);
		ShopOther.AddItem(20, 30);
		ShopOther.AddItem(23, 1);
		ShopOther.AddItem(22, 1);

		ShopBlack.ClearAll();
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);
		ShopBlack.AddItem(GG.GtsRandom(76, 82), 1);

	}

	public void TradeStart(int ty) {
		GTCGame.TradeType = ty;
		switch (ty) {
		case 1:// 武器
			trade.CreateBuy(ShopWeapon, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 2:// 药品
			trade.CreateBuy(ShopMedic, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 3:// 其它
			trade.CreateBuy(ShopOther, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		case 99:// 黑市
			trade.CreateBuy(ShopBlack, Package, 0, RoleMoney, 0, 0);
			gm.SetGameState((short) 22);
			break;
		}
		// The note is read from the first item of the trade list.
		gm.GetItemNote(trade.Item[0].Data[0]);
	}
}
