package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;

/**
Table database.
*/

	public class GTable
	{
	/**
	 * Rows of fixed width Len; only the first Cnt of the Max rows hold live records.
	 */
	public int[][] Data;
	public int Cnt;
	public int Len;
	public int Max;
	/**
	 * Copies of the rows matched by the last TSelectView; editing Data afterwards does not change
	 * them.
	 */
	public int[][] View;
	public int ViewCnt;


	public GTable()
	{	
	Cnt = 0;
	Len = 0;
	Max = 0;
	ViewCnt = 0;
	}

////////////////////////////////////////////////////////////////////////////////
// methods
////////////////////////////////////////////////////////////////////////////////

// create table
// amax:table max size
// alen:record len
public void TCreate(int amax, int alen)
	{
	// A size below 1 leaves the table as it was, with Data possibly still null.
	if(amax<1) return;
	if(alen<1) return;

	Data = new int[amax][alen];
	Max = amax;
	Len = alen;
	Cnt = 0;
	}

// create table from file
// assets以下にあるfilename読み込み、second=最大テーブルサイズ
public int TCreate(String filename, int second)
	{
	byte[] tdata;

	DataInputStream tifs = null;

	try {
	FileHandle file = Gdx.files.internal(filename);
	tifs = new DataInputStream(file.read());

	tdata = new byte[4];
	tifs.readFully(tdata);

	// The file starts with two big-endian 16-bit fields, record count then record length, so each
	// is 0 to 65535.
	int cnt = ((int)(tdata[0]&0xFF)<<8) + ((int)(tdata[1]&0xFF)<<0);
	int len = ((int)(tdata[2]&0xFF)<<8) + ((int)(tdata[3]&0xFF)<<0);

	// Each field is stored as two bytes, high byte first; 3 fields read as 6 bytes per record.
	tdata = new byte[len*2];

	// Capacity is the larger of the requested size and the file's count, so the loaded records
	// always fit.
	int max = second;
	if(max < cnt) max = cnt;
	Data = new int[max][len];

	Max  = max;
	Cnt  = cnt;
	Len  = len;

	for(int i=0 ; i<cnt ; ++i)
		{
		// A truncated file ends the load with an exception (0 is returned).
		tifs.readFully(tdata);
		for(int j=0; j<len; ++j)
			{
			Data[i][j] = (int)(tdata[j*2]&0xFF);
			Data[i][j] = (Data[i][j]<<8) + (int)(tdata[j*2+1]&0xFF);
			} 
		}
	tifs.close();

	} catch(Exception e){StreamUtils.closeQuietly(tifs);return 0;}

	// Returns the loaded record count, which is also 0 for a file that holds no records.
	return Cnt;
	}


/**
 * Copies all Max rows, not just the live ones, and only between tables of equal shape; returns 1
 * on success.
 */
public int TCopy(GTable target)
	{
	if(target == null) return 0;
	if(target.Len != Len) return 0;
	if(target.Max != Max) return 0;

	for(int i=0 ; i<target.Max ; ++i)
		{
		for(int j=0 ; j<target.Len ; ++j)
			{
			Data[i][j] = target.Data[i][j];
			}
		}
	Cnt = target.Cnt;

	return 1;
	}


public void TSizeReset(int amax)
	{
	int[][] dt=null;

	if(Data == null) return;

	// copy table
	dt = new int[Max][Len];
	for(int i=0 ; i<Max ; ++i)
		{
		for(int j=0 ; j<Len ; ++j)
			{
			dt[i][j] = Data[i][j];
			}
		}

	// The old rows were saved in dt first, so dropping Data here loses nothing.
	Data = null;


	// reset data memory
	Data = new int[amax][Len];

	int tmax = 0;
	// Only as many rows as fit in the new size are kept; shrinking discards the tail.
	if(amax > Max) tmax=Max; else tmax=amax;
	for(int i=0 ; i<tmax ; ++i)
		{
		for(int j=0 ; j<Len ; ++j)
			{
			Data[i][j] = dt[i][j];
			}
		}

	Max  = amax;
	// Clamping Cnt keeps it inside the new capacity; shrinking from 10 to 4 leaves Cnt 4.
	if(Cnt > Max) Cnt  = Max;
	}
	
// resize table
// addlen:increase size
public void TSizeAdd(int addlen)
	{
	TSizeReset(Max + addlen);
	}

// clear table
// clearflg:clear data
public void TClearTable(int clearflg)
	{
	// An empty table is left untouched, so its rows keep whatever fill value they had.
	if(Cnt<1 || Len<1) return;

	for(int i=0 ; i<Max ; ++i)
		{
		for(int j=0 ; j<Len ; ++j)
			{
			Data[i][j]  = clearflg;
			} 
		}

	Cnt = 0;
	}
public void TClearTable(){TClearTable(0);}


// clear record
// index:target record index
// clearflg:clear data
public void TClear(int index, int clearflg)
	{
	// Index is not range checked; it only has to be below Max.
	if(Cnt<1 || Len<1) return;

	for(int j=0 ; j<Len ; ++j)
		{
		Data[index][j] = clearflg;
		} 
	}


// make view table
// field:target field index
// value:select value
// selec_flg:select condition 0(==),1(>),2(<),11(>=),22(<=)
public int TSelectView(int field, int value, int selec_flg)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	// A negative field is not rejected and would fail on the array access.
	if(field >= Len) return 0;

	TViewClear();

	int tcnt = 0;
	// A row marked 9 counts as selected; tcnt tracks the count so View can be sized exactly.
	int[] flg = new int[Max];
	int i;

	// decision
	for(i=0 ; i<Cnt ; ++i)
		{
		switch(selec_flg)
			{
		case 0:
			if(Data[i][field] == value) {flg[i]=9;++tcnt;}
			break;

		case 1:
			if(Data[i][field] > value) {flg[i]=9;++tcnt;}
			break;

		case 2:
			if(Data[i][field] < value) {flg[i]=9;++tcnt;}
			break;

		case 11:
			if(Data[i][field] >= value) {flg[i]=9;++tcnt;}
			break;

		case 22:
			if(Data[i][field] <= value) {flg[i]=9;++tcnt;}
			break;

		// An unknown condition selects nothing and leaves an empty View.
		default:
			break;
			}
		}

	View = new int[tcnt][Len];

	// make view table
	int vcnt = 0;
	for(i=0 ; i<Cnt ; ++i)
		{
		if(flg[i] == 9)
			{
			for(int j=0 ; j<Len ; ++j)
				{
				View[vcnt][j]  = Data[i][j];
				}
			++vcnt;
			}
		}

	ViewCnt = vcnt;

	return vcnt;
	}



// make view table
// field1:target field1 index
// value1:select value1
// selec_flg1:select condition1 0(==),1(>),2(<),11(>=),22(<=)
// field2:target field2 index
// value2:select value2
// selec_flg2:select condition2 0(==),1(>),2(<),11(>=),22(<=)
// setf:0=add mode, 1=cut mode
public int TSelectView(int field1, int value1, int selec_flg1, int field2, int value2, int selec_flg2, int setf)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(field1 >= Len) return 0;

	TViewClear();

	int tcnt = 0;
	int[] flg = new int[Max];
	int i;

	// decision
	for(i=0 ; i<Cnt ; ++i)
		{
		switch(selec_flg1)
			{
		case 0:
			if(Data[i][field1] == value1) {flg[i]=9;++tcnt;}
			break;

		case 1:
			if(Data[i][field1] > value1) {flg[i]=9;++tcnt;}
			break;

		case 2:
			if(Data[i][field1] < value1) {flg[i]=9;++tcnt;}
			break;

		case 11:
			if(Data[i][field1] >= value1) {flg[i]=9;++tcnt;}
			break;

		case 22:
			if(Data[i][field1] <= value1) {flg[i]=9;++tcnt;}
			break;

		default:
			break;
			}
		}

	// Add mode ORs in rows matching the second condition, and cut mode keeps only rows matching
	// both; any other setf uses the first condition alone.
	if(setf==0)
		{
		for(i=0 ; i<Cnt ; ++i)
			{
			if(flg[i] != 9)
				{
				switch(selec_flg2)
					{
				case 0:
					if(Data[i][field2] == value2) {flg[i]=9;++tcnt;}
					break;

				case 1:
					if(Data[i][field2] > value2) {flg[i]=9;++tcnt;}
					break;

				case 2:
					if(Data[i][field2] < value2) {flg[i]=9;++tcnt;}
					break;

				case 11:
					if(Data[i][field2] >= value2) {flg[i]=9;++tcnt;}
					break;

				case 22:
					if(Data[i][field2] <= value2) {flg[i]=9;++tcnt;}
					break;

				default:
					break;
					}
				}
			}
		}
	else if(setf==1)
		{
		for(i=0 ; i<Cnt ; ++i)
			{
			if(flg[i] == 9)
				{
				switch(selec_flg2)
					{
				case 0:
					if(Data[i][field2] == value2) {flg[i]=9;}
					else {flg[i]=0;--tcnt;}
					break;

				case 1:
					if(Data[i][field2] > value2) {flg[i]=9;}
					else {flg[i]=0;--tcnt;}
					break;

				case 2:
					if(Data[i][field2] < value2) {flg[i]=9;}
					else {flg[i]=0;--tcnt;}
					break;

				case 11:
					if(Data[i][field2] >= value2) {flg[i]=9;}
					else {flg[i]=0;--tcnt;}
					break;

				case 22:
					if(Data[i][field2] <= value2) {flg[i]=9;}
					else {flg[i]=0;--tcnt;}
					break;

				// With an unknown second condition in cut mode the first selection is kept as is.
				default:
					break;
					}
				}
			}
		}

	View = new int[tcnt][Len];

	int vcnt = 0;
	for(i=0 ; i<Cnt ; ++i)
		{
		if(flg[i] == 9)
			{
			for(int j=0 ; j<Len ; ++j)
				{
				View[vcnt][j]  = Data[i][j];
				}
			++vcnt;
			}
		}

	ViewCnt = vcnt;

	return vcnt;
	}


// find value
// field:target field
// value:find data
public int TFind(int field, int value)
	{
	if(Max<1) return -1;
	if(Cnt<1) return -1;
	if(field >= Len) return -1;

	for(int i=0 ; i<Cnt ; ++i)
		{
		if(Data[i][field] == value) return i;
		}

	return -1;
	}

// delete record
// target:target index
public int TDel(int target)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(target >= Cnt) return 0;


	// end record
	if(target == (Cnt-1)) {TClear(Cnt-1, 0); --Cnt; return 1;}


	int j;

	// move forward
	for(j=target ; j<(Cnt-1) ; ++j)
		{
		// Shifting the later records up one keeps the live rows contiguous and in order.
		TRecordCopy(j+1, j);
		}
	// clear end
	TClear(Cnt-1, 0);
	--Cnt;

	return 1;
	}

// delete data
// field:target field index
// value:target value
// return:match records
public int TDel(int field, int value)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(field >= Len) return 0;

	int c = 0;
	int p;

	// Each pass finds and removes the first match, so every matching record goes; returns how many
	// were removed.
	for( ; ; ) {
	p = TFind(field, value);
	if(p < 0) break;
	TDel(p);
	c++;
	}

	return c;
	}


// delete data (for big table)
// target:target index
// if big table, TRecordCopy is heavy, so use pointer swap
public int TDelete(int target)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(target >= Cnt) return 0;


	// end record then only cnt control
	if(target == (Cnt-1)) {TClear(Cnt-1, 0); --Cnt; return 1;}


	int j;
	int[] da;

	// store delete dat for reslot
	da = Data[target];
	// move forward
	for(j=target; j<(Cnt-1) ; ++j)
		{
		// Moving row references avoids copying each record's values.
		Data[j] = Data[j+1];
		}

	// reslot deta
	Data[Cnt-1] = da;
	--Cnt;

	return 1;
	}

// add record
public int TAdd(int[] rd)
	{
	if(rd==null) return 0;

	// A full table grows by 5 rows before the length check, so a rejected record can still grow
	// it.
	if(Cnt >= Max) TSizeAdd(5);

	if(rd.length != Len) return -1;

	for(int i=0 ; i<Len ; ++i)
		{
		Data[Cnt][i] = rd[i];
		}

	Cnt++;

	// Returns the new record's index, 0 on null input, or -1 on a length mismatch.
	return Cnt - 1;
	}

// change one data
// index:target index
// targetfield:target field
// changevalue:change num
public int TChange(int index, int targetfield, int changevalue)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(index >= Cnt) return 0;
	if(targetfield >= Len) return 0;

	// Adds to the current value instead of replacing it.
	Data[index][targetfield] += changevalue;

	return 1;
	}

// alter one data
// index:target index
// targetfield:target field
// alterdata:replace value
public int TUpdate(int index, int targetfield, int alterdata)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(index >= Cnt) return 0;
	if(targetfield >=Len) return 0;

	Data[index][targetfield] = alterdata;

	return 1;
	}

// alter all data
// index:target index
// alterdata:replace data
public int TUpdate(int index, int[] alterdata)
	{
	if(Max<1) return 0;
	if(Cnt<1) return 0;
	if(index >= Cnt) return 0;
	if(alterdata == null) return 0;
	if(alterdata.length != Len) return 0;

	for(int f=0 ; f<Len ; ++f)
		Data[index][f] = alterdata[f];

	return 1;
	}


// sort table
// field:sort field
// sortflg:0=asc / other=desc
public void TSort(int field, int sortflg)
	{
	if(Max<1) return;
	if(Cnt<1) return;
	if(field >= Len) return;

	// Each position i is compared with every later row and swapped whenever out of order; this
	// takes O(n squared) steps and is not stable.
	for(int i=0 ; i<Cnt ; ++i)
		{
		for(int ni=i ; ni<Cnt ; ++ni)
			{
			if(sortflg == 0)
				{
				if(Data[i][field] > Data[ni][field]) TRecordSwap(i, ni);
				}
			else
				{
				if(Data[i][field] < Data[ni][field]) TRecordSwap(i, ni);
				}
			}
		}
	}

// sort view table
// field:sort field
// sortflg:0=asc / other=desc
public void TSortView(int field, int sortflg)
	{
	if(ViewCnt<1) return;
	if(field >= Len) return;

	for(int i=0 ; i<ViewCnt ; ++i)
		{
		for(int ni=i ; ni<ViewCnt ; ++ni)
			{
			if(sortflg == 0)
				{
				if(View[i][field] > View[ni][field]) TRecordSwapView(i, ni);
				}
			else
				{
				if(View[i][field] < View[ni][field]) TRecordSwapView(i, ni);
				}
			}
		}
	}


// get target record
// target:record index
public int[] TGetRecord(int target)
	{
	if(Max<1) return null;
	if(Cnt<1) return null;
	if(target >= Cnt) return null;

	// A copy is returned, so changing it does not alter the table.
	int[] rec = new int[Len];

	for(int i=0 ; i<Len ; ++i)
		{
		rec[i] = Data[target][i];
		}

	return rec;
	}

// clear view table
private void TViewClear()
	{
	View = null;
	ViewCnt = 0;
	}

// swap record
// sind:source index
// tind:target index
private void TRecordSwap(int sind, int tind)
	{
	int[] temp = new int[Len];

	int i;

	for(i=0 ; i<Len ; ++i) temp[i] = Data[sind][i];
	for(i=0 ; i<Len ; ++i) Data[sind][i] = Data[tind][i];
	for(i=0 ; i<Len ; ++i) Data[tind][i] = temp[i];
	}

// swap view record
private void TRecordSwapView(int sind, int tind)
	{
	int[] temp = new int[Len];

	int i;

	for(i=0 ; i<Len ; ++i) temp[i] = View[sind][i];
	for(i=0 ; i<Len ; ++i) View[sind][i] = View[tind][i];
	for(i=0 ; i<Len ; ++i) View[tind][i] = temp[i];
	}

// copy record
// from:source index
// to:target index
private void TRecordCopy(int from, int to)
	{
	for(int i=0 ; i<Len ; ++i)
		{
		Data[to][i] = Data[from][i];
		}
	}

	}
