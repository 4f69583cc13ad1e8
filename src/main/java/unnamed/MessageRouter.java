/*
 * Collects server frames of the form "<tag>body" and turns each batch into listener callbacks.
 * receiveRaw parses frames into ServerMessage objects and queues them. processPending then works
 * through the whole queue. If any body starts with "combat" it builds a BattleRecord, otherwise it
 * may send fight data. handleRewards then pulls out experience and removes the messages it used,
 * and handleMessage routes each remaining message by tag and body. Every path shares the listeners
 * vector, and a batch ends by clearing the queue and calling resetState on each listener, even if
 * parsing throws.
 */
package unnamed;

import cn.malizn.dst.Malizn;
import cn.malizn.dst.TextUtil;

import java.util.Calendar;
import java.util.Vector;

/**
 * 消息路由器：解析服务器下行的协议帧并分发到各监听器。
 *
 * 服务端推送的每条数据原始格式为 "&lt;tag&gt;body"，本类负责将其拆解为
 * 标签 (tag) 与正文 (text)，再根据标签逐类分发给已注册的
 * {@link ClientEventListener}。
 */
public final class MessageRouter {

	/** 已注册的事件监听器集合。 */
	private Vector listeners;

	/** 待批处理的消息暂存队列。 */
	private Vector messages;

	/**
	 * 创建消息路由器。
	 *
	 * @param listeners 可选的初始监听器集合，可为 null（若为 null 则保留默认空集合）。
	 */
	public MessageRouter(Vector listeners) {
		// Both vectors start empty so later loops never meet null. A non-null argument replaces
		// the default by reference, so addListener later adds to the caller's own vector.
		this.listeners = new Vector();
		this.messages = new Vector();
		if (listeners != null)
			this.listeners = listeners;
	}

	/**
	 * 处理暂存的消息队列。若含 combat 帧则汇总本回合战斗记录并分发；
	 * 否则在含战斗指令时派发战斗数据。随后处理奖励消息并逐条分发，最后清空消息队列。
	 */
	public final void processPending() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i);
		}
		// A malformed frame, such as a NumberFormatException from parseInt, aborts the rest of the
		// batch, including rewards and per-message handling. The finally block still clears the
		// queue.
		try {
			// One "combat" body anywhere in the queue puts the whole batch on the summary path,
			// and hasFightActions/dispatchFight are then skipped for it.
			boolean round = false;
			for (int i = 0; i < messages.size(); i++) {
				ServerMessage sm = (ServerMessage) messages.elementAt(i);
				String t = sm.text;
				if (t.startsWith("combat")) {
					round = true;
					break;
				}
			}
			if (round) {
				// 本回合战斗汇总记录：收集怪物/玩家成员、技能/宠物/物品行为。
				BattleRecord record = new BattleRecord();
				Boolean auto = null;
				// 最近一个登记为主体的成员，随后的附属成员挂到它上面。
				Combatant owner = null;
				// Each "person" body reads a code from characters 7–9 and comma fields: [1]
				// effect, [2] health, [3] max health, [4] mana. The name is the last
				// space-separated word of field 0 with a leading ':' removed. Example: "person 105
				// x :Bob,48,100,120,30" gives code 105, name Bob, and attached because the effect
				// is 48.
				for (int j = 0; j < messages.size(); j++) {
					ServerMessage sm = (ServerMessage) messages.elementAt(j);
					String t = sm.text;
					if (t.startsWith("person")) {
						Combatant member = new Combatant();
						int code = Integer.parseInt(t.substring(7, 10));
						String[] fields = TextUtil.split(t, ",");
						int ef = Integer.parseInt(fields[1]);
						fields[0] = fields[0].trim();
						int idx = fields[0].lastIndexOf(' ');
						String name = fields[0].substring(idx + 1);
						member.setName(name.charAt(0) == ':' ? name.substring(1) : name);
						member.setHealth(Integer.parseInt(fields[2]));
						member.setMaxHealth(Integer.parseInt(fields[3]));
						member.setMana(Integer.parseInt(fields[4]));
						boolean attached = false;
						// A member is attached when the effect is one of these listed values, or
						// when the unstripped name starts with '0' or ':'. An attached member
						// found before any owner becomes the owner itself.
						if (ef >= 10000 || ef == 48 || (ef >= 80 && ef <= 87)
								|| (ef >= 3000 && ef <= 3004) || ef == 1171
								|| ef == 1051 || ef == 1420 || ef == 1212)
							attached = true;
						if (!attached)
							attached = name.charAt(0) == '0';
						if (!attached)
							attached = name.charAt(0) == ':';
						// 附属成员：挂到上一个主体成员上。
						if (attached && owner != null) {
							owner.addMember(member);
						} else {
							owner = member;
							// Codes below 100 register a monster and all others a player, so the
							// second test always holds.
							if (code < 100) {
								record.addMonster(member);
							} else if (code >= 100) {
								record.addPlayer(member);
							}
						}
					} else if (t.startsWith("skill")) {
						String[] parts = TextUtil.split(t, "|");
						for (int z = 1; z < parts.length; z++) {
							String entry = parts[z];
							char flag = entry.charAt(entry.length() - 1);
							SkillAction act = new SkillAction();
							switch (flag) {
							case '0':
								act.setKind(0);
								break;
							case '1':
								act.setKind(1);
								break;
							case '3':
								act.setKind(3);
								break;
							default:
								break;
							}
							act.setLabel(extractBracketed(entry));
							int s = entry.indexOf('[');
							int e = entry.indexOf(']', s);
							if (s != -1 && e != -1) {
								act.setCount(
										Integer.parseInt(entry.substring(s + 1, e)));
							}
							record.addSkill(act);
						}
					} else if (t.startsWith("pets")) {
						// This is the same entry parsing as the skill branch, but results go to
						// the pet list. Keep the skill, pet and item branches in step when
						// changing the format.
						String[] parts = TextUtil.split(t, "|");
						for (int z = 1; z < parts.length; z++) {
							String entry = parts[z];
							char flag = entry.charAt(entry.length() - 1);
							SkillAction act = new SkillAction();
							switch (flag) {
							case '0':
								act.setKind(0);
								break;
							case '1':
								act.setKind(1);
								break;
							case '3':
								act.setKind(3);
								break;
							default:
								break;
							}
							act.setLabel(extractBracketed(entry));
							int s = entry.indexOf('[');
							int e = entry.indexOf(']', s);
							if (s != -1 && e != -1) {
								act.setCount(
										Integer.parseInt(entry.substring(s + 1, e)));
							}
							record.addPet(act);
						}
					} else if (t.startsWith("item")) {
						// This is the same entry parsing again, with results added as items.
						String[] parts = TextUtil.split(t, "|");
						for (int z = 1; z < parts.length; z++) {
							String entry = parts[z];
							char flag = entry.charAt(entry.length() - 1);
							SkillAction act = new SkillAction();
							switch (flag) {
							case '0':
								act.setKind(0);
								break;
							case '1':
								act.setKind(1);
								break;
							case '3':
								act.setKind(3);
								break;
							default:
								break;
							}
							act.setLabel(extractBracketed(entry));
							int s = entry.indexOf('[');
							int e = entry.indexOf(']', s);
							if (s != -1 && e != -1) {
								act.setCount(
										Integer.parseInt(entry.substring(s + 1, e)));
							}
							record.addItem(act);
						}
					} else if (t.startsWith("auto")) {
						// 提取自动战斗开关，并从队列中移除该条消息。
						auto = new Boolean(t.charAt(5) == '1');
						// Removing the auto frame here keeps handleMessage from seeing it later.
						// Later messages shift down one slot, so j steps back to visit the next one.
						messages.removeElementAt(j--);
					} else if (t.startsWith("act")) {
						// 提取嵌入在动作消息中的内联聊天/提示信息。
						int comma = t.indexOf(',');
						// The text after the first comma is parsed again as "<tag>body", so it is
						// cleaned too. Only inner msg tags (sent through notifyChat, with its
						// defeat and revive checks) and pmg tags (sent as prompts) are forwarded.
						if (comma != -1) {
							ServerMessage inner = parseServerMessage(
									t.substring(comma + 1));
							if (inner != null) {
								if (inner.tag.startsWith("msg")) {
									notifyChat(inner.text);
								} else if (inner.tag.startsWith("pmg")) {
									notifyPrompt(inner.text);
								}
							}
						}
					}
				}
				// Only the last auto frame of the batch counts, and it is applied once, before the
				// record is sent.
				if (auto != null) {
					setAuto(auto.booleanValue());
				}
				// The record is sent even if no member or action was found, and every listener
				// gets the same object.
				notifyBattleRecord(record);
			} else {
				// 非战斗汇总帧：若含选择/动作指令，则派发战斗数据。
				if (hasFightActions(messages)) {
					dispatchFight();
				}
			}

			// This runs on both paths. It removes the reward lines it consumes, so those are not
			// handled again by handleMessage.
			handleRewards(messages);

			// The remaining messages, including combat frames, go through handleMessage in arrival
			// order.
			for (int i = 0; i < messages.size(); i++) {
				ServerMessage sm = (ServerMessage) messages.elementAt(i);
				handleMessage(sm.tag, sm.text);
			}
		} catch (Throwable t) {
			// 消息批处理异常不得打断调用方：吞掉异常并打印堆栈。
			t.printStackTrace();
		} finally {
			// 无论是否异常，都清空队列并复位各监听器的状态。
			messages.removeAllElements();
			// Listener state is reset after every batch, whether it finished or failed.
			for (int i = 0; i < listeners.size(); i++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(i);
				l.resetState();
			}
		}
	}

	/**
	 * 处理奖励/经验相关消息，根据 tag 与正文提取经验数值并通知进度监听器。
	 */
	private void handleRewards(Vector messages) {
		// These totals give a single combined report at the end. Only messages tagged
		// "pmg(chnl:c9)" and containing the experience keyword are examined, and texts containing
		// the excluded phrase are skipped.
		int player = 0, pet = 0, mount = 0;
		for (int i = 0; i < messages.size(); i++) {
			ServerMessage sm = (ServerMessage) messages.elementAt(i);
			if ("pmg(chnl:c9)".equals(sm.tag)) {
				if (sm.text.indexOf("故事王") != -1)
					continue;
				if (sm.text.indexOf("经验") != -1) {
					// This fixed amount is added to the player's experience. A later "你得到" line
					// assigns that experience and replaces it.
					if (sm.text.startsWith("你的实验提高32000点")) {
						player += 32000;
						// Stepping i back keeps the next message from being skipped after the
						// removal.
						messages.removeElementAt(i--);
					} else {
						String s = sm.text;
						int e = 2;
						int a, c;
						// The phrase is 8 characters long, so the number runs from a+8 up to the
						// next "点". Example: "你的实战经验提高150点" gives 150. This is reported at once as
						// addExperience(150, 0, 0) and is left out of the combined report.
						if ((a = sm.text.indexOf("你的实战经验提高")) != -1
								&& (c = sm.text.indexOf("点", a)) != -1) {
							int n = Integer.parseInt(sm.text.substring(a + 8, c));
							messages.removeElementAt(i--);
							for (int ii = 0; ii < listeners.size(); ii++) {
								ClientEventListener l = (ClientEventListener) listeners.elementAt(ii);
								l.addExperience(n, 0, 0);
							}
							continue;
						}

						while ((a = s.indexOf("经验")) != -1) {
							while (a - 1 >= 0
									&& (s.charAt(a - 1) < '0' || s.charAt(a - 1) > '9')) {
								a--;
								e++;
							}
							int b, num;
							for (b = -1, num = a - 1; num >= 0
									&& s.charAt(num) >= '0'
									&& s.charAt(num) <= '9'; num--)
								b = num;
							if (b != -1 && b < a) {
								Integer.parseInt(s.substring(b, a));
							}
							if (a + e >= s.length())
								break;
							s = s.substring(a + e);
						}

						// "你得到X" 型奖励
						if ((a = sm.text.indexOf("你得到")) != -1) {
							int b;
							for (a += 3; a < sm.text.length()
									&& (sm.text.charAt(a) < '0' || sm.text.charAt(a) > '9'); a++)
								;
							for (b = a; b < sm.text.length()
									&& sm.text.charAt(b) >= '0'
									&& sm.text.charAt(b) <= '9'; b++)
								;
							int n = Integer.parseInt(sm.text.substring(a, b));
							player = n;
						}

						// "你的宠物得到X" 型奖励
						if ((a = sm.text.indexOf("你的宠物得到")) != -1) {
							int b;
							for (a += 6; a < sm.text.length()
									&& (sm.text.charAt(a) < '0' || sm.text.charAt(a) > '9'); a++)
								;
							for (b = a; b < sm.text.length()
									&& sm.text.charAt(b) >= '0'
									&& sm.text.charAt(b) <= '9'; b++)
								;
							int n = Integer.parseInt(sm.text.substring(a, b));
							pet = n;
						}

						// "你的坐骑得到X" 型奖励
						if ((a = sm.text.indexOf("你的坐骑得到")) != -1) {
							int b;
							for (a += 6; a < sm.text.length()
									&& (sm.text.charAt(a) < '0' || sm.text.charAt(a) > '9'); a++)
								;
							for (b = a; b < sm.text.length()
									&& sm.text.charAt(b) >= '0'
									&& sm.text.charAt(b) <= '9'; b++)
								;
							int n = Integer.parseInt(sm.text.substring(a, b));
							mount = n;
						}
					}
				}
			}
		}
		// The mount's experience alone never triggers a report. It is sent only alongside a
		// positive player or pet experience.
		if (player > 0 || pet > 0) {
			// The totals are sent once per batch. Example: a pet gain of 500 with no player gain
			// sends addExperience(0, 500, 0).
			for (int i = 0; i < listeners.size(); i++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(i);
				l.addExperience(player, pet, mount);
			}
		}
	}

	/**
	 * 派发回合战斗数据。
	 * 遍历回合消息收集战斗指令（auto/lm/actb），然后连同是否存在战斗结束信号通知监听器。
	 */
	private void dispatchFight() {
		// Auto here comes from the last character of the body, unlike the combat path, which reads
		// character 5. A body that equals "endfight" sets ended.
		Vector selections = new Vector();
		Boolean auto = null;
		boolean ended = false;
		String actions = "";
		for (int i = 0; i < messages.size(); i++) {
			ServerMessage sm = (ServerMessage) messages.elementAt(i);
			String t = sm.text;
			if ("endfight".equals(t))
				ended = true;
			if (t.startsWith("auto")) {
				char flag = t.charAt(t.length() - 1);
				auto = new Boolean(flag == '1');
			} else if (t.startsWith("lm")) {
				// The "lm " prefix is 3 characters. The rest is index, offset, limit, so "lm
				// 2,0,5" gives 2, 0, 5. A missing field throws and aborts the batch.
				String[] parts = TextUtil.split(t.substring(3), ",");
				SelectionState sel = new SelectionState();
				sel.setIndex(Integer.parseInt(parts[0]));
				sel.setOffset(Integer.parseInt(parts[1]));
				sel.setLimit(Integer.parseInt(parts[2]));
				selections.addElement(sel);
			} else if (t.startsWith("actb")) {
				String[] parts = TextUtil.split(t, ",");
				if (parts.length < 2)
					continue;
				int pos = parts[1].indexOf('\u0015');
				if (pos != -1) {
					parts[1] = parts[1].substring(0, pos);
				}
				actions = actions + parts[1] + ',';
			}
		}
		// setAutoFight reaches listeners before onFight, which gets the same Boolean or null.
		if (auto != null) {
			setAuto(auto.booleanValue());
		}
		notifyFight(selections, auto, ended, actions.length() == 0 ? null : actions);
	}

	private void notifyFight(Vector selections, Boolean auto, boolean ended, String actions) {
		for (int i = 0; i < listeners.size(); i++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(i);
			listener.onFight(selections, auto, ended, actions);
		}
	}

	/**
	 * Any body starting with "lm " returns true at once. Otherwise the result is true only if some
	 * body starts with "act" and every "act0" body contains 闪躲. An empty queue gives false.
	 * Example: ["act1", "act0 闪躲"] gives true, and ["act0 hit"] gives false.
	 */
	private static boolean hasFightActions(Vector messages) {
		boolean allAlive = true;
		boolean hasAct = false;
		for (int i = 0; i < messages.size(); i++) {
			ServerMessage sm = (ServerMessage) messages.elementAt(i);
			String text = sm.text;
			if (text.indexOf("lm ") == 0)
				return true;
			if (text.startsWith("act"))
				hasAct = true;
			if (text.startsWith("act0") && text.indexOf("闪躲") == -1)
				allAlive = false;
		}
		return allAlive && hasAct;
	}

	private void notifyBattleRecord(BattleRecord record) {
		for (int i = 0; i < listeners.size(); i++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(i);
			listener.setBattleRecord(record);
		}
	}

	private static String extractBracketed(String text) {
		int bStart = text.indexOf(']');
		int bEnd = text.lastIndexOf('\u0018');
		if (bStart != -1 && bEnd != -1) {
			return text.substring(bStart + 1, bEnd);
		}
		return text;
	}

	/**
	 * 接收一条原始下行数据。
	 * 以 "找不到 " 开头的数据不入队；否则尝试解析为 &lt;tag&gt;body 格式的服务器消息，
	 * 解析成功则加入 {@code messages} 队列等待批处理。
	 *
	 * @param raw 原始下行字符串。
	 */
	public final void receiveRaw(String raw) {
		if (raw == null)
			return;
		// Frames with this prefix are never queued, whatever follows the prefix.
		if (raw.startsWith("找不到 ")) {
			String str = raw.substring("找不到 ".length());
			try {
				Integer.parseInt(str);
				for (int i = 0; i < listeners.size(); i++)
					listeners.elementAt(i);
			} catch (Exception exception) {
				// 剥离前缀后并非纯数字，忽略。
			}
			return;
		}
		// Frames without a valid "<tag>" pair are dropped silently. The queue grows until
		// processPending empties it.
		ServerMessage sm = parseServerMessage(raw);
		if (sm == null)
			return;
		messages.addElement(sm);
	}

	/**
	 * 解析服务器原始数据的包头包尾。
	 * 格式约定为 "&lt;tag&gt;body"：取首个 '&lt;' 与首个 '&gt;' 之间为标签，
	 * '&gt;' 之后为正文（再经 {@link #cleanText(String)} 清洗）。
	 *
	 * @return 解析成功返回 {@link ServerMessage}，格式非法返回 null。
	 */
	private ServerMessage parseServerMessage(String raw) {
		// Only the first '<' and first '>' are used, and text before '<' is discarded. A '>'
		// before the first '<' rejects the frame even if a valid pair follows. Example: "x<msg>hi"
		// gives tag "msg" and the cleaned body of "hi".
		int i = raw.indexOf('<');
		int j = raw.indexOf('>');
		if (i == -1 || j == -1 || i >= j)
			return null;
		String tag = raw.substring(i + 1, j);
		String text = raw.substring(j + 1);
		text = cleanText(text);
		return new ServerMessage(tag, text);
	}

	/**
	 * 按标签分发单条消息到各监听器。
	 * 根据 tag 前缀分支处理：聊天、地图、控制、提示、菜单等，清洗后的正文一并传递。
	 */
	private void handleMessage(String tag, String text) {
		// "你感到眼前一黑，接着就什么都不知道了"：战败。
		if ("a".equals(tag) && text.indexOf("你感到眼前一黑，接着就什么都不知道了") != -1) {
			// The branches are tested in order and the first match returns, so the order decides
			// precedence. Text-only checks, such as the exit confirmation, apply to any tag not
			// caught earlier.
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
				l.showDefeat();
			}
			return;
		}

		// "慢慢地你终于又有了知觉"：复活。
		if ("a".equals(tag) && text.indexOf("慢慢地你终于又有了知觉") != -1) {
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
				l.showRevive();
			}
			return;
		}

		if ("mp".equals(tag)) {
			String[] fields = TextUtil.split(text, "|");
			if (fields.length <= 2)
				return;
			if (fields.length == 3 && fields[0].indexOf('\u0016') != -1) {
				for (int j = 0; j < listeners.size(); j++) {
					listeners.elementAt(j);
					Integer.parseInt(fields[1]);
				}
				return;
			} else {
				if (fields[fields.length - 3].indexOf('\u0016') != -1) {
					for (int j = 0; j < listeners.size(); j++) {
						listeners.elementAt(j);
						Integer.parseInt(fields[fields.length - 2]);
					}
				}
			}

			// 解析地图名。
			int idx = fields[0].indexOf('\u0017');
			if (idx == -1)
				return;
			String name = fields[0].substring(0, idx);

			// 解析标记：每个标记占 6 字节，并带一个名称。
			String[] marks = TextUtil.split(fields[1], ",");
			if (marks.length < 2)
				return;

			// Each mark has four single hex digits, one byte each, then two hex pairs and a name
			// from index 8 up to '$'. Example: "12ab0a10Gate$" gives bytes 1, 2, 10, 11, 0x0a,
			// 0x10 and the name "Gate". A mark without '$' aborts the whole map update.
			byte[] rawData = new byte[(marks.length - 1) * 6];
			String[] markNames = new String[marks.length - 1];
			for (int j = 1; j < marks.length; j++) {
				String markStr = marks[j];
				int base = (j - 1) * 6;
				for (int k = 0; k < 4; k++)
					rawData[base + k] = (byte) Integer.parseInt(String.valueOf(markStr.charAt(k)), 16);
				rawData[base + 4] = (byte) Integer.parseInt(markStr.substring(4, 6), 16);
				rawData[base + 5] = (byte) Integer.parseInt(markStr.substring(6, 8), 16);
				int dollar = markStr.indexOf('$');
				if (dollar == -1)
					return;
				markNames[j - 1] = markStr.substring(8, dollar);
			}

			// 每个标记最后两个字节组成一个 16 位数值。
			int[] flags = new int[markNames.length];
			for (int j = 0; j < markNames.length; j++)
				flags[j] = (rawData[(j + 1) * 6 - 1] & 0xFF) + (((rawData[(j + 1) * 6 - 2]) << 8) & 0xFF00);

			notifyMap(name, flags, markNames, rawData);
			return;
		}
		// A command is taken only when the tag contains "@)(x". Example: "input(@)(x:~say hi)"
		// gives "say hi". Otherwise the command is the empty string.
		if (tag.startsWith("input")) {
			// 输入请求：从标签中取出命令。
			String cmd = "";
			final String sign = "@)(x";
			if (tag.indexOf(sign) != -1) {
				int xPos = tag.indexOf("x:");
				int xEnd = tag.indexOf(')', xPos + 1);
				if (xPos != -1 && xEnd != -1) {
					cmd = tag.substring(xPos + 2, xEnd);
					if (cmd.charAt(0) == '~')
						cmd = cmd.substring(1).trim();
				}
			}
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
				l.requestInput(cmd, text);
			}
			return;
		}
		if ("newacc".equals(tag)) {
			// 新账号：传递冒号之前的部分。
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
				String account = null;
				// With no colon, the account passed is null.
				int c = text.indexOf(':');
				if (c != -1) {
					account = text.substring(0, c);
				}
				listener.showNewAccount(account);
			}
			return;
		}
		if ("netstop".equals(tag)) {
			for (int j = 0; j < listeners.size(); j++) {
				listeners.elementAt(j);
			}
			return;
		}
		if ("cid".equals(tag)) {
			for (int j = 0; j < listeners.size(); j++) {
				listeners.elementAt(j);
			}
			return;
		}
		if (tag.startsWith("imold")) {
			// 拆分发送者与频道，截取正文。
			String[] parts = TextUtil.split(tag, "\u001D");
			if (parts.length < 4)
				return;
			ChatLine line = new ChatLine();
			String sender = parts[2];
			int cut = sender.indexOf('}');
			if (cut != -1)
				sender = sender.substring(cut + 1);
			String receiver = parts[3].substring(0, parts[3].length() - 1);
			String txt = text;
			cut = text.indexOf('：');
			if (cut != -1)
				txt = text.substring(cut + 1);
			Calendar calendar = Calendar.getInstance();
			line.setSender(sender);
			line.setText(txt);
			line.setReceiver(receiver);
			line.setTime(calendar);
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
				listener.showPrivateMessage(line);
			}
			return;
		}
		// Prompts starting "pmg(c:[" whose body has both marker words only make each listener
		// flush, and nothing is shown.
		if (tag.startsWith("pmg(c:[") && text.indexOf("UCWEB") != -1
				&& text.indexOf("推荐") != -1) {
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
				listener.flush();
			}
			return;
		}
		// This confirmation text triggers flush for any tag that reached this point.
		if (text.startsWith("按确定退出游戏，按取消回到游戏")) {
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
				listener.flush();
			}
			return;
		}
		if (tag.startsWith("msg")) {
			if (tag.indexOf("chnl:5") != -1) {
				// chnl:5 频道的聊天消息加【悄】前缀。
				text = "【悄】" + text;
			}
			notifyChat(text);
			return;
		}
		// The card body goes straight to the application singleton, not to the listeners.
		if (tag.startsWith("card")) {
			Malizn.getInstance().showCard(text);
			return;
		}
		if ("log_suc".equals(tag)) {
			// 登录成功通知。
			notifyLoginSuccess();
			return;
		}
		if ("title".equals(tag)) {
			// 标题更新：去掉括号部分后通知监听器。
			notifyTitle(text);
			return;
		}

		// 控制命令 tag (<r>)：auto/charset/killcycle/endfight/npc/create。
		if ("r".equals(tag)) {
			handleControl(text);
			return;
		}

		if ("pop".equals(tag)) {
			Malizn.getInstance().getMainScreen().showMessage("?");
			return;
		}

		// 公告 tag：正文以"公告"开头时展示。
		if ("pmg(i)(c:[~ok]确定|)".equals(tag)) {
			// A body that does not start with the notice word falls through to the generic pmg
			// branch below and is shown as a prompt.
			if (text.startsWith("公告")) {
				notifyAnnouncement(text);
				return;
			}
		}

		// 提示弹窗：转发正文，并把标签中的按钮交给菜单显示。
		if ((tag.startsWith("pmg(c:") || tag.startsWith("pmg(_)(w)(c")
				|| tag.startsWith("pmg(_)(c") || tag.startsWith("pmg(t:c"))
				&& text.indexOf("您已经发呆超过") == -1
				&& !ClientState.getInstance().getPromptFilter().isEnabled()
				&& !TaskRunner.getInstance().isBusy()) {
			notifyPrompt(text);
			Screen screen = Malizn.getInstance().getMainScreen();
			// The first 6 characters and the final one of the tag are dropped.
			// "pmg(c:[ok]Yes|[no]No)" gives the commands ok/no with the labels Yes/No. A label
			// ends at the next ')' or at the end.
			String[] buttons = TextUtil.split(tag.substring(6, tag.length() - 1), "|");
			Vector options = new Vector();
			for (int i = 0; i < buttons.length; i++) {
				int open = buttons[i].indexOf('[');
				int close = buttons[i].indexOf(']', open + 1);
				if (open != -1 && close != -1) {
					String command = buttons[i].substring(open + 1, close);
					int paren = buttons[i].indexOf(')', close + 1);
					int end = paren == -1 ? buttons[i].length() : paren;
					String label = TextUtil.decode(buttons[i].substring(close + 1, end));
					options.addElement(new PromptOption(this, label, screen, command));
				}
			}
			// With no parsed button, the prompt text has still been sent but no menu opens.
			if (options.size() < 1)
				return;
			TextItem[] items = new TextItem[options.size()];
			options.copyInto(items);
			Malizn.getInstance().getCanvas().setMenuShown(true);
			Malizn.getInstance().getMenuPanel().setItems(null, items);
			Malizn.getInstance().getCanvas().repaintAll();
			return;
		}
		// Tags starting with "pmg(_)" that failed the popup conditions match no later branch and
		// are dropped.
		if (tag.startsWith("pmg") && !tag.startsWith("pmg(_)")) {
			// 只转发最后一个 '>' 之后的正文。
			int j = text.lastIndexOf('>');
			if (j == -1) {
				notifyPrompt(text);
				return;
			}
			text = text.substring(j + 1);
			notifyPrompt(text);
			return;
		}
		if (tag.startsWith("menu") || tag.startsWith("sell")
				|| (tag.startsWith("cache")
						&& (text.startsWith("0st") || text.startsWith("xy_flist")))) {
			if (tag.startsWith("menu(b)(x:")) {
				// 取出菜单命令交给主程序。
				// "menu(b)(x:" is 10 characters, so the command runs from index 10 to the next
				// ')'.
				int end = tag.indexOf(')', 10);
				Malizn.getInstance().setMenuCommand(tag.substring(10, end));
				return;
			}
			// The replacement tag has no "x:", "c:~" or '|', so the command stays null and no
			// suffixes are added.
			if (tag.startsWith("menu(g:b)(x:~gold")) {
				// 改用内置的快捷菜单。
				tag = "menu";
				text = "快捷菜单|[~m5]物品行囊\u0018;[1]武器装备;[2]辅助物品;[5]强化物品;[c]材料物品;[3]任务物品;[s]进行摆摊;[7]宠物装备|[~1]个人状态\u0018;[11]当前装备;[12]人物属性;[121]社会属性;[15]称号荣誉|[9 1]查看任务|[czhd ^]活动查询|[czrw2]任务查询|[~selspl]人物技能|[hzwst getmenu]拜师功能|[ds2_friend]游戏好友|[~]交友搜索\u0018;[~w_online c]在线玩家;[~wms_choose c tj]条件搜索;[~wms_choose c xyid]按幸运号搜索;[~wms_choose c name]按昵称搜索;[~wquick_friend c]交友速配|[~easyshop]快速购物|[~guild]军团指令|[~lltz]流量设置";
			}
			// The embedded tag and body replace the outer ones before the menu is parsed.
			if (tag.startsWith("cache")) {
				// 从缓存正文中取出内嵌的标签与正文。
				int p = text.indexOf('<');
				int q = text.indexOf('>', p + 1);
				tag = text.substring(p + 1, q + 1);
				text = text.substring(text.indexOf('>') + 1);
			}
			// 含"离开队伍"选项时追加解散队伍选项。
			if (text.indexOf("|[l]离开队伍") != -1) {
				text = text + "|[d]解散队伍";
			}
			// Only bodies containing '|' produce a choice, and other menu bodies report nothing.
			int firstBar = text.indexOf('|');
			if (firstBar != -1) {
				String cmd = null;
				String choices[] = null;
				int index = tag.indexOf("x:");
				if (index != -1 || ((index = tag.indexOf("c:~")) != -1)) {
					int index2 = tag.indexOf(')', index + 1);
					// If " )" occurs anywhere in the tag, one more character is cut. Example:
					// "menu(x:~shop )" gives "shop".
					int index3 = (tag.indexOf(" )") != -1) ? index2 - 1 : index2;
					if (index != -1 && index3 != -1) {
						cmd = tag.substring(index + 2, index3);
						if (cmd.charAt(0) == '~')
							cmd = cmd.substring(1).trim();
					}
				}

				// 提取附加到每个选项的后缀（例如 [0]名称 → [0]名称;<suffix>）。
				Vector suffixes = new Vector();
				if (tag.indexOf('|') != -1) {
					int idx = tag.indexOf("c:");
					int end = tag.indexOf(')', idx + 1);
					if (idx != -1 && end != -1) {
						choices = TextUtil.split(tag.substring(idx + 2, end), "|");
						for (int j = 0; j < choices.length; j++) {
							if (choices[j].charAt(0) != '[')
								continue;
							int mid = choices[j].indexOf(']');
							if (mid == -1)
								continue;
							String key = choices[j].substring(1, mid).trim();
							String label = choices[j].substring(mid + 1).trim();
							suffixes.addElement(new StringBuffer()
									.append('[').append(key).append(']').append(label).toString()
									);
						}
					}
				}

				// 解码标题，拆分选项，然后附加上面收集的后缀。
				String title = TextUtil.decode(text.substring(0, firstBar));
				String[] options = TextUtil.split(text.substring(firstBar + 1), "|");
				// Every suffix is appended to every option. Options "[1]A" and "[2]B" with the
				// suffix "[x]X" become "[1]A;[x]X" and "[2]B;[x]X".
				if (!suffixes.isEmpty()) {
					for (int k = 0; k < options.length; k++) {
						StringBuffer sb = new StringBuffer(options[k]);
						for (int p = 0; p < suffixes.size(); p++) {
							sb.append(';').append((String) suffixes.elementAt(p));
						}
						options[k] = sb.toString();
					}
				}

				for (int i = 0; i < listeners.size(); i++) {
					ClientEventListener listener = (ClientEventListener) listeners.elementAt(i);
					listener.showChoice(title, cmd, options, choices);
				}
				return;
			}
		}
	}

	private void notifyChat(String text) {
		// This text reports the defeat and is not forwarded as chat.
		if ("你败了".equals(text)) {
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
				l.showDefeat();
			}
			return;
		}
		// The revival is reported and the text is still forwarded.
		if (text.startsWith("慢慢地你终于又有了知觉")) {
			for (int j = 0; j < listeners.size(); j++) {
				ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
				l.showRevive();
			}
		}
		// A last '{' with no closing '}' and a first "..." at the very end mark a cut-off markup,
		// which is removed. Example: "hello{red..." gives "hello".
		int l = text.lastIndexOf('{');
		int r = text.indexOf('}', l);
		if (l != -1 && r == -1 && text.indexOf("...") == text.length() - 3) {
			text = text.substring(0, l);
		}

		for (int i = 0; i < listeners.size(); i++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(i);
			listener.showChat(text);
		}
	}

	private void notifyLoginSuccess() {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
			listener.loginSucceeded();
		}
	}

	private void notifyTitle(String text) {
		int index = 0;
		String title = text;
		// The full-width bracket is cut first, then the ASCII one, so "Hall（East）" gives "Hall".
		if ((index = title.indexOf('（')) != -1)
			title = title.substring(0, index);
		if ((index = title.indexOf('(')) != -1)
			title = title.substring(0, index);
		for (int i = 0; i < listeners.size(); i++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(i);
			listener.showTitle(title);
		}
	}

	/**
	 * "auto" reads character 5, and values other than '0' or '1' are ignored. "charset" passes the
	 * '|' fields after the first. "killcycle 30" gives 30, and "npc 12:Hello" gives id 12 and
	 * "Hello". Unknown texts are ignored.
	 */
	private void handleControl(String text) {
		if (text.startsWith("auto")) {
			char mode = text.charAt(5);
			if (mode == '0')
				setAuto(false);
			else if (mode == '1')
				setAuto(true);
			return;
		}
		if (text.startsWith("charset")) {
			String lines[] = TextUtil.split(text, "|");
			String data[] = new String[lines.length - 1];
			System.arraycopy(lines, 1, data, 0, data.length);
			notifyCharset(data);
			return;
		}
		if (text.startsWith("killcycle")) {
			int cycle = Integer.parseInt(text.substring(text.indexOf(' ') + 1));
			notifyKillCycle(cycle);
			return;
		}
		if ("endfight".equals(text)) {
			notifyFightEnded();
			return;
		}
		if (text.startsWith("npc")) {
			int colon = text.indexOf(':');
			if (colon == -1)
				return;
			int npcId = Integer.parseInt(text.substring(4, colon));
			String speech = text.substring(colon + 1);
			notifyNpc(npcId, speech);
			return;
		}
		if ("create".equals(text)) {
			notifyCreate();
			return;
		}
	}

	private void setAuto(boolean enabled) {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
			listener.setAutoFight(enabled);
		}
	}

	private void notifyAnnouncement(String text) {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
			// Announcements reach listeners through showError.
			listener.showError(text);
		}
	}

	private void notifyPrompt(String text) {
		if ("这人不见了".equals(text)) {
			for (int j = 0; j < listeners.size(); j++) {
				listeners.elementAt(j);
			}
		}
		// Every prompt text reaches showPrompt, including the special case above.
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
			l.showPrompt(text);
		}
	}

	/**
	 * 注册一个事件监听器。
	 * @param listener 需要接收消息/状态/奖励等事件的监听器。
	 */
	public final void addListener(ClientEventListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * 清洗服务器下行的原始文本：正文含技能列表时先提取技能名，
	 * 再去除 ESC(0x1B，连同其后一个字符)、0x1D、0x1A 控制码，最后交给 {@link TextUtil#normalize(String)}。
	 */
	private static String cleanText(String text) {
		if (text == null) return null;
		// 正文含技能列表时，提取各技能名交给 ConfigPanel。
		if (text.indexOf("\u7684\u6280\u80fd\u001a\u001b") != -1) {
			String remaining = text;
			Vector segments = new Vector();
			int start;
			while ((start = remaining.indexOf('\u001B')) != -1) {
				int end = remaining.indexOf('\u001B', start + 2);
				if (end == -1 || start + 2 >= end) break;
				segments.addElement(remaining.substring(start + 2, end));
				remaining = remaining.substring(end + 1);
			}
			if (segments.size() >= 1) {
				String[] skillArrays = new String[segments.size()];
				segments.copyInto(skillArrays);
				// Both ConfigPanel loaders receive the same array.
				ConfigPanel.loadAttackSkills(skillArrays);
				ConfigPanel.loadExtraSkills(skillArrays);
			}
		}
		String result = text;
		int idx;
		while ((idx = result.indexOf('\u001B')) != -1) {
			result = result.substring(0, idx) + result.substring(idx + 2);
		}
		while ((idx = result.indexOf('\u001D')) != -1) {
			result = result.substring(0, idx) + result.substring(idx + 1);
		}
		while ((idx = result.indexOf('\u001A')) != -1) {
			result = result.substring(0, idx) + result.substring(idx + 1);
		}
		return TextUtil.normalize(result);
	}

	/** 将地图数据分发给监听器。 */
	public final void notifyMap(String name, int flags[], String marks[], byte data[]) {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
			l.showMap(name, flags, marks, data);
		}
	}

	/** 将短整型数据缓冲区分发给监听器。 */
	public final void notifyShortData(short buffer[]) {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener l = (ClientEventListener) listeners.elementAt(j);
			l.setBuffer(buffer);
		}
	}

	/** 将状态信息分发给监听器。 */
	public final void notifyStatus(StatusInfo status) {
		for (int j = 0; j < listeners.size(); j++) {
			ClientEventListener listener = (ClientEventListener) listeners.elementAt(j);
			// Status objects reach listeners through showWarning.
			listener.showWarning(status);
		}
	}

	private void notifyCreate() {
		for (int j = 0; j < listeners.size(); j++) {
			((ClientEventListener) listeners.elementAt(j)).promptCreateRole();
		}
	}

	private void notifyNpc(int npcId, String speech) {
		for (int j = 0; j < listeners.size(); j++) {
			((ClientEventListener) listeners.elementAt(j)).showNpcSpeech(npcId, speech);
		}
	}

	private void notifyKillCycle(int cycle) {
		for (int j = 0; j < listeners.size(); j++) {
			((ClientEventListener) listeners.elementAt(j)).setKillCycle(cycle);
		}
	}

	private void notifyFightEnded() {
		for (int j = 0; j < listeners.size(); j++) {
			((ClientEventListener) listeners.elementAt(j)).fightEnded();
		}
	}

	private void notifyCharset(String lines[]) {
		for (int j = 0; j < listeners.size(); j++) {
			((ClientEventListener) listeners.elementAt(j)).showLines(lines);
		}
	}
}
