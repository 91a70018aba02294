package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class GD {
	// file -> list
	public static byte[][] CreateListByte(String filename) {
		byte[][] ListData = null;
		filename = GG.TrimFileName(filename);
		//
		byte[] head = new byte[2];
		try {
			FileHandle file = Gdx.files.internal(filename);
			DataInputStream ins = new DataInputStream(file.read());
			ins.readFully(head);
			// Header byte 0 is the record count and byte 1 the record length, both read unsigned,
			// so each is 0..255; e.g. bytes 0x03 0x10 mean 3 records of 16 bytes.
			int cnt = (int) (head[0] & 0xFF);
			int len = (int) (head[1] & 0xFF);
			byte[] t = new byte[len];
			// Records are copied out of the one scratch buffer, so each row owns its own array.
			ListData = new byte[cnt][len];
			for (int i = 0; i < cnt; i++) {
				ins.readFully(t);
				for (int k = 0; k < len; k++) {
					ListData[i][k] = t[k];
				}
			}
			//
			ins.close();
		} catch (Exception e) {
		}
		
		// Stays null when the file cannot be opened or read, because the exception is swallowed;
		// callers must check for null.
		return ListData;
	}
//--------------------------------------------------------
// file -> list
//--------------------------------------------------------
	public static int[][] CreateList(String filename) {
		int[][] ListData = null;
		filename = GG.TrimFileName(filename);
		byte[] head = new byte[4];
		try {
			FileHandle file = Gdx.files.internal(filename);
			DataInputStream ins = new DataInputStream(file.read());
			ins.readFully(head);
			// Count and length are big-endian 16-bit unsigned values (0..65535); e.g. header 0x00
			// 0x02 0x00 0x03 gives 2 records of 3 fields.
			int cnt = (int) (head[0] & 0xFF);
			cnt = (cnt << 8) + (int) (head[1] & 0xFF);
			int len = (int) (head[2] & 0xFF);
			len = (len << 8) + (int) (head[3] & 0xFF);
			// memory
			byte[] t = new byte[len * 2];
			ListData = new int[cnt][len];
			for (int i = 0; i < cnt; i++) {
				ins.readFully(t);
				for (int k = 0; k < len; k++) {
					// High byte first, read unsigned, so every value lands in 0..65535; e.g. bytes
					// 0x01 0x2C give 300.
					ListData[i][k] = (int) (t[k * 2] & 0xFF);
					ListData[i][k] = (ListData[i][k] << 8)
							+ (int) (t[k * 2 + 1] & 0xFF);
				}
			}
			//
			ins.close();
		} catch (Exception e) {
		}
		// Stays null on any read failure, as in CreateListByte.
		return ListData;
	}
//--------------------------------------------------------
	// _g_TabCopy
	// clone the table data into tag, row by row
	// input: tag, src table
	// output: 1 if src is not null, else 0
	public static int TCopy(int Tag[][], int src[][]) {
		if(src==null)return 0;
		for (int i = 0; i < Tag.length && i < src.length; i++)
			Tag[i] = src[i].clone();
		return 1;
	}
	
//--------------------------------------------------------
	// _g_TabSizeReset
	// reset the size of table
	// input: Data, table ; max , the max number of record
	// output: max record, other reset
	public static int[][] TSizeReset(int Data[][], int max) {
		if (Data == null)
			return null;
		int i, k;
		int Len, Max;
		// The column count is taken from row 0, so Data must hold at least one row.
		Len = Data[0].length;
		Max = Data.length;
		int[][] tmp;
		// Grows only; a smaller max returns Data unchanged, and the new rows beyond the old count
		// are all zero.
		if (max > Max) {
			tmp = new int[max][Len];
			for (i = 0; i < Max; i++) {
				for (k = 0; k < Len; k++) {
					tmp[i][k] = Data[i][k];
				}
			}
			Data = tmp;
		}
		return Data;
	}
//--------------------------------------------------------
	// _g_TabClear
	// clear all table data
	// input: Data
	// output:null
	public static void TClearTable(int Data[][], int val) {
		int i, k;
		if (Data == null)
			return;
		for (i = 0; i < Data.length; i++) {
			// Row 0's width is used for every row, so the table is assumed to be rectangular.
			for (k = 0; k < Data[0].length; k++) {
				Data[i][k] = val;
			}
		}
	}
//--------------------------------------------------------
	// _g_TabClear
	// reset one record (set all to val)
	// input: Data, ind is record of index
	// output : all set to val at this record
	public static void TClear(int Data[][], int ind, int val) {
		int i;
		if (Data == null)
			return;
		//
		for (i = 0; i < Data[0].length; i++) {
			Data[ind][i] = val;
		}
		return;
	}
//--------------------------------------------------------
	// _g_TabSelect
	// select by field and value
	// input: Data, find field, val value, sf sign (Equal 0 ,Grt 1,Les 2,Grt+Equ 11,Les+Equ 22)
	// output: the matched records
	public static int[][] TSelect(int data[][], int find, int val, int sf) {
		int i, k, c;
		int[] flg;
		int[][] re;
		c = 0;
		// Two passes: the first marks matches with 9 and counts them, so the result can be sized
		// exactly before copying.
		flg = new int[data.length];
		// mark the matched records with 9
		for (i = 0; i < data.length; i++) {
			switch (sf) {
			case 0:
				if (data[i][find] == val) {
					flg[i] = 9;
					c++;
				}
				break;
			case 1:
				if (data[i][find] > val) {
					flg[i] = 9;
					c++;
				}
				break;
			case 2:
				if (data[i][find] < val) {
					flg[i] = 9;
					c++;
				}
				break;
			case 11:
				if (data[i][find] >= val) {
					flg[i] = 9;
					c++;
				}
				break;
			case 22:
				if (data[i][find] <= val) {
					flg[i] = 9;
					c++;
				}
				break;
			}
		}
		// Returns a copy with zero rows when nothing matches; the rows are new arrays, not shared
		// with data.
		re = new int[c][data[0].length];
		c = 0;
		for (i = 0; i < data.length; i++) {
			if (flg[i] == 9) {
				for (k = 0; k < data[0].length; k++) {
					re[c][k] = data[i][k];
				}
				c++;
			}
		}
		return re;
	}
//--------------------------------------------------------
	// find the first record by field and value
	// input: Data, find field, val value for find
	// output: index of the record, -1 if none
	public static int TFind(int Data[][], int find, int val) {
		if (Data == null)return -1;
		for (int i = 0; i < Data.length; i++) {
			// Only the first match is returned, scanning from row 0.
			if (Data[i][find] == val)return i;
		}
		return -1;
	}
//--------------------------------------------------------
	// _g_TabDel delete the record by index
	// input : Data, ind index of the record
	// output: record deleted
	public static int TDel(int Data[][], int ind) {
		if (Data == null)
			return 0;
		int Cnt = Data.length;
		// The table keeps its length: deleting shifts later records up one and zero-fills the last
		// row, so an all-zero record marks free space.
		if (ind == Cnt - 1) {
			TClear(Data, Cnt - 1, 0);// clear last one
			Cnt = Cnt - 1;// recal the number of condition matched
			return 1;
		}
		// key: move ind+1 => ind;
		for (int j = ind; j < Cnt - 1; j++) {
			TRecordCopy(Data, j + 1, j);
		}
		// set last record to deleted (all zero)
		TClear(Data, Cnt - 1, 0);
		Cnt = Cnt - 1;// recal the number of condition matched

		return 1;
	}

	// _g_TabDel delete the record by condition
	// input : Data, find field, val value for find
	// output: record deleted
	public static int TDel(int Data[][], int find, int val) {
		if (Data == null)
			return 0;
		int i = 0, c = 0;
		while (true) {
			// Searches from the start after every delete, because the shift moves the next
			// candidate into the slot just freed.
			i = TFind(Data, find, val);// find id
			// The last c rows are the zero-filled tail of the deletes so far, so a match there ends
			// the search too (a zero key would find them forever).
			if (i < 0 || i >= Data.length - c)
				break;
			TDel(Data, i);
			c = c + 1;
		}
		return c;
	}
//--------------------------------------------------------
	// _g_TabUpdate
	// update one record
	// input: Data, index, read data
	// output: record updated
	public static int TUpdate(int Data[][], int ind, int rd[]) {
		int col;
		if (Data == null)
			return 0;
		// The record must have exactly as many fields as a table row, else nothing is written and
		// 0 is returned.
		if (rd.length != Data[0].length)
			return 0;
		for (col = 0; col < Data[0].length; col++) {
			Data[ind][col] = rd[col];
		}
		return 1;
	}
//--------------------------------------------------------
	// _g_TabSort
	// sort the record by field
	// input:Data, find, sort 0 for ascending
	// output: record sorted
	public static void TSort(int[][] Data, int find, int sortflg) {
		if (Data == null)
			return;
		int i, k;
		int Cnt = Data.length;
		// Exchange sort, O(n^2) swaps of whole rows; it works in place, and rows equal on the
		// field are not kept in order.
		for (i = 0; i < Cnt; i++) {
			for (k = i; k < Cnt; k++) {
				if (sortflg == 0) {
					if (Data[i][find] > Data[k][find]) {
						TRecordSwap(Data, i, k);
					}
				} else {
					if (Data[i][find] < Data[k][find]) {
						TRecordSwap(Data, i, k);
					}
				}
			}
		}
	}
//--------------------------------------------------------
	// _g_TabGetRecord
	// get one record by index
	// input : data, ind
	// out : rd is one record of integer array
	public static int[] TGetRecord(int[][] Data, int ind) {
		int rec[];
		int i, Len;
		if (Data == null)
			return null;
		Len = Data[0].length;
		rec = new int[Len];
		for (i = 0; i < Len; i++) {
			rec[i] = Data[ind][i];
		}
		return rec;
	}
//--------------------------------------------------------
	// _g_TabSwap
	// swap the data by input
	// input : data , index for source ad target
	// output: data swaped at index
	public static void TRecordSwap(int[][] Data, int sind, int tind) {
		if (Data == null)
			return;
		int i, Len;
		int temp[];
		Len = Data[0].length;
		temp = new int[Len];
		for (i = 0; i < Len; i++) {
			temp[i] = Data[sind][i];
		}
		for (i = 0; i < Len; i++) {
			Data[sind][i] = Data[tind][i];
		}
		for (i = 0; i < Len; i++) {
			Data[tind][i] = temp[i];
		}
	}

//--------------------------------------------------------
	// _g_TabCopy
	// copy the record by input
	// input : sind, tind
	// output: data copy at target
	public static void TRecordCopy(int[][] Data, int sind, int tind) {
		if (Data == null)
			return;
		int i;
		for (i = 0; i < Data[0].length; i++) {
			Data[tind][i] = Data[sind][i];
		}
	}

//--------------------------------------------------------
// _g_TabSelect
// select data by two conditions
// input: Data
// field1 - val1 - sf1 for the first condition
// field2 - val2 - sf2 for the second condition
// setf: 0 joins the conditions with or, 1 with and
//
// sign: Equal 0 ,Grt 1,Les 2,Grt+Equ 11,Les+Equ 22
// output : view to fill
//
	public static int[][] TSelect(int Data[][], int field1, int val1, int sf1,
			int field2, int val2, int sf2, int setf) {
		if (Data == null)
			return null;
		int i, k, c;
		int Cnt, Len;
		int[] flg;
		int[][] View;
		c = 0;
		Cnt = Data.length;
		Len = Data[0].length;
		flg = new int[Cnt];
		//
		for (i = 0; i < Cnt; i++) {
			switch (sf1) {
			case 0:
				if (Data[i][field1] == val1) {
					flg[i] = 9;
					c++;
				}
				break;
			case 1:
				if (Data[i][field1] > val1) {
					flg[i] = 9;
					c++;
				}
				break;
			case 2:
				if (Data[i][field1] < val1) {
					flg[i] = 9;
					c++;
				}
				break;
			case 11:
				if (Data[i][field1] >= val1) {
					flg[i] = 9;
					c++;
				}
				break;
			case 22:
				if (Data[i][field1] <= val1) {
					flg[i] = 9;
					c++;
				}
				break;
			}
		}
		
		// OR filed 2 select
		if (setf == 0) {
			for (i = 0; i < Cnt; i++) {
				// OR only tests rows not yet marked, so no row is counted twice.
				if (flg[i] != 9) {
					switch (sf2) {
					case 0:
						if (Data[i][field2] == val2) {
							flg[i] = 9;
							c++;
						}
						break;
					case 1:
						if (Data[i][field2] > val2) {
							flg[i] = 9;
							c++;
						}
						break;
					case 2:
						if (Data[i][field2] < val2) {
							flg[i] = 9;
							c++;
						}
						break;
					case 11:
						if (Data[i][field2] >= val2) {
							flg[i] = 9;
							c++;
						}
						break;
					case 22:
						if (Data[i][field2] <= val2) {
							flg[i] = 9;
							c++;
						}
						break;
					}
				}
			}
		}

		// AND filed 2 select
		if (setf == 1) {
			for (i = 0; i < Cnt; i++) {
				// AND only rechecks rows that passed the first condition, unmarking and uncounting
				// those that fail the second.
				if (flg[i] == 9) {
					switch (sf2) {
					case 0:
						if (Data[i][field2] == val2)
							flg[i] = 9;
						else {
							flg[i] = 0;
							c--;
						}
						break;
					case 1:
						if (Data[i][field2] > val2)
							flg[i] = 9;
						else {
							flg[i] = 0;
							c--;
						}
						break;
					case 2:
						if (Data[i][field2] < val2)
							flg[i] = 9;
						else {
							flg[i] = 0;
							c--;
						}
						break;
					case 11:
						if (Data[i][field2] >= val2)
							flg[i] = 9;
						else {
							flg[i] = 0;
							c--;
						}
						break;
					case 22:
						if (Data[i][field2] <= val2)
							flg[i] = 9;
						else {
							flg[i] = 0;
							c--;
						}
						break;
					}
				}
			}
		}
		View = new int[c][Len];
		c = 0;
		for (i = 0; i < Cnt; i++) {
			if (flg[i] == 9) {
				for (k = 0; k < Len; k++) {
					View[c][k] = Data[i][k];
				}
				c++;
			}
		}
		return View;
	}

}
