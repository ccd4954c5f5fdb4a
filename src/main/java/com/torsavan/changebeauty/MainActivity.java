/*
 * Shows a grid of 44 images and controls which ones open in RemoveClothActivity, keeping lock
 * state, tap counters, a points balance and the last lottery day in the "tiger" SharedPreferences
 * file. onCreate seeds that file (isgeng) before the grid is built, and the tap handler reads it
 * to open an image or offer a daily lottery or the offer wall. The offer wall is shown only after
 * flagjifen is set; onRestart then moves the wall's points into the local balance, and xiaohao
 * turns each 250 points into one more unlocked image. Back asks for confirmation before finishing.
 */
package com.torsavan.changebeauty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dianle.Dianle;
import com.dianle.GetTotalMoneyListener;
import com.dianle.SpendMoneyListener;
import com.mobisage.android.MobiSageAdBanner;
import com.playdata.PlayDataAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Reassigned to the "tiger" preferences in each method that uses it; keys are isgeng,
	 * gril0..gril41 ("good" means unlocked), dianciN tap counters, zongfen (leftover points) and
	 * ischiujiang (day of month of the last lottery).
	 */
	private SharedPreferences sp;
	private GridView gridview;
	/**
	 * Filled by xiaohao with i for each image it unlocks (one more than that image's index);
	 * shuliang counts the entries.
	 */
	private int[] jihuos;
	private int shuliang;
	private ArrayList<HashMap<String, Object>> lstImageItem;// 存放图片信息
	private SimpleAdapter saImageItems;// 适配器

	/**
	 * Set just before the offer wall opens so that the next onRestart, and only that one, collects
	 * points.
	 */
	private boolean flagjifen = false;
	private int score = 0;

	private MobiSageAdBanner adver = null;
	
	/**
	 * 44 entries: positions 0–41 are lockable images, 42 (z0) leads to the closing dialog and 43
	 * (xx) opens the offer wall, matching the branches in ItemClickListener.
	 */
	static final int[] imageid = { R.drawable.a0, R.drawable.b0, R.drawable.c0,
			R.drawable.d0, R.drawable.e0, R.drawable.f0, R.drawable.g0,
			R.drawable.h0, R.drawable.j0, R.drawable.k0, R.drawable.m0,
			R.drawable.n0, R.drawable.o0, R.drawable.p0, R.drawable.q0,
			R.drawable.r0, R.drawable.s0, R.drawable.t0, R.drawable.u0,
			R.drawable.p01, 

		R.drawable.p02, R.drawable.p03, R.drawable.p04, R.drawable.p05,
			R.drawable.p06, R.drawable.p07, R.drawable.p08, R.drawable.p09,
			R.drawable.p10, 

		R.drawable.p11, R.drawable.p12, R.drawable.p13, R.drawable.p14,
			R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18,
			R.drawable.p19, 

		R.drawable.p20, R.drawable.p21, R.drawable.p22, R.drawable.p23,
			R.drawable.z0, R.drawable.xx };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title属性、无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 添加点乐积分墙  									
		Dianle.initDianleContext(this, "YOUR_DIANLE_APP_ID");
		// 是否仅在Wifi下更新app数据 | 下载数据在任意网络环境下都可进行
		Dianle.setUpdateOnlyWifi(false);
		
		setContentView(R.layout.activity_main);
		
		//广告布局
		LinearLayout ad_container = findViewById(R.id.ad_container);
		// The banner is added to ad_container, which must exist in activity_main, so this follows
		// setContentView.
		adver = new MobiSageAdBanner(this, "YOUR_MOBISAGE_PUBLISHER_ID",null, null);
		adver.setAdRefreshInterval(1);
		adver.setAnimeType(1);
		ad_container.addView(adver);
		
		// Runs before the grid gets its adapter so every gril and dianci key exists before a tap
		// reads it.
		isgeng();
		
		gridview = findViewById(R.id.gridview);
		// 生成动态数组，加入数据
		lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each map holds one drawable ID under "ItemImage", which the SimpleAdapter binds to
		// R.id.ItemImage.
		for (int i = 0; i < imageid.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", imageid[i]);// 添加图像资源的ID
			lstImageItem.add(map);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
				R.layout.night_item,// night_item的XML实现
				new String[] { "ItemImage" },// 动态数组与ImageItem对应的子项
				new int[] { R.id.ItemImage });// ImageItem的XML文件里面的一个ImageView
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new ItemClickListener());

	}

	protected void onRestart() {
		super.onRestart();
		// Resetting the flag first keeps later restarts, such as returning from
		// RemoveClothActivity, from querying points again.
		if (flagjifen) {
			flagjifen = false;

			Dianle.getTotalMoney(new GetTotalMoneyListener() {
				@Override
				public void getTotalMoneySuccessed(String currency, long points) {
					score = (int) points;					
					// Spends the whole reported balance so the same points are not credited twice,
					// then adds them to the local total only if the spend succeeds.
					Dianle.spendMoney(score,new SpendMoneyListener() { @Override public void spendMoneySuccess(long balance){
					 if (score > 0) {  
					  xiaohao(score); 
					  Toast.makeText(MainActivity.this,"您获得的" + score + "积分已加上，感谢您的支持，我会更努力",
					  Toast.LENGTH_LONG) .show(); } }
					 
					 public void spendMoneyFailed(String reason) { 
					} });
				}

				@Override
				public void getTotalMoneyFailed(String reason) {
				}
			});
		}
	}

	private void isgeng() {

		// Seeds the preferences only when "isgeng" is absent: image 0 unlocked, images 1–41 locked
		// with counter 30, and zongfen 0.
		sp = getSharedPreferences("tiger", Context.MODE_PRIVATE);
		String isgeng = sp.getString("isgeng", null);
		if (isgeng == null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("isgeng", "good");
			editor.putString("gril0", "good");
			for (int i = 1; i < 42; i++) {
				editor.putString("gril" + i, "error");
				editor.putInt("dianci" + i, 30);
			}
			editor.putInt("zongfen", 0);
			editor.commit();
		}

	}

	/**
	 * Adds score to zongfen and spends it in steps of 250, each unlocking the lowest-index image
	 * not marked "good" and resetting its counter to 0. Example: zongfen 100 plus score 600 gives
	 * 700, unlocking two images and storing 200.
	 */
	private void xiaohao(int score) {// 之后对分数进行观察
		sp = getSharedPreferences("tiger", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		jihuos = new int[42];
		shuliang = 0;
		int zongfen = sp.getInt("zongfen", 0) + score;
		while (zongfen >= 250) {
			int i = 0;
			String gril = "good";
			// Reads gril0, gril1, … until a value other than "good" (a null counts too); i then
			// sits one past that image. If all 42 are "good", the remaining points are saved and
			// the method returns.
			while (gril.equals("good")) {
				if (i < 42) {
					gril = sp.getString("gril" + i, null);
					i = i + 1;
				} else {
					editor.putInt("zongfen", zongfen);
					editor.commit();
					return;
				}
			}
			// Committing inside the loop lets the next pass's getString see this image as unlocked
			// and move on to the next one.
			editor.putString("gril" + (i - 1), "good");
			editor.putInt("dianci" + (i - 1), 0);
			jihuos[shuliang] = i;
			shuliang = shuliang + 1;
			zongfen = zongfen - 250;
			editor.putInt("zongfen", zongfen);
			editor.commit();
		}
		editor.putInt("zongfen", zongfen);
		editor.commit();
	}

	/**
	 * Only the first Back event is consumed; repeats and all other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			try {
				tuiDialog(MainActivity.this).show();
			} catch (Exception ex) {
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 退出选择对话框
	private Dialog tuiDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("亲，我会想你的，记得下次再来咯！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		return builder.create();
	}

	// 积分选择对话框
	private Dialog jifenDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("亲，你的积分不够解锁我咯，快去获取积分吧");
		builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The flag is set before the wall opens, so onRestart credits points on return.
				flagjifen = true;
				Dianle.showOffers();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		return builder.create();
	}

	// 退出提示框
	private Dialog tishiDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("亲，谢谢你对我的支持，我会继续努力的咯");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		return builder.create();
	}

	// 抽奖机会对话框
	private Dialog jiangDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("恭喜你获得今天一次体验抽奖机会");
		builder.setPositiveButton("抓住机会", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// nextInt(100) % 18 picks an image index from 0 to 17, so the lottery can only
				// unlock one of the first 18 images.
				Random r = new Random(System.currentTimeMillis());
				int jihui = r.nextInt(100) % 18;
				jihuiDialog(MainActivity.this, jihui).show();
			}
		});
		builder.setNegativeButton("放弃机会", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		return builder.create();
	}

	// 机会对话框
	private Dialog jihuiDialog(Context context, final int jihui) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("亲，恭喜你获得体验和第" + (jihui + 1) + "个美女玩的机会");
		// The unlock is written while the dialog is built, before it is shown, so it takes effect
		// even if the dialog is dismissed.
		sp = getSharedPreferences("tiger", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int dianci = sp.getInt("dianci" + jihui, 0);
		editor.putString("gril" + jihui, "good");
		// From the seeded 30 this stores 29, which gives two opens: the tap at 29 raises it to 30,
		// and the tap at 30 relocks the image after opening it.
		editor.putInt("dianci" + jihui, dianci - 1);
		editor.commit();
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		return builder.create();
	}

	// 机会没有的对话框
	private Dialog yuanqiDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("亲，您今天的机会已经用完，明天再来碰运气吧。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		return builder.create();
	}

	class ItemClickListener implements OnItemClickListener {
		// 参数：parent为GridView；view为点击的View；position为点击的第几项
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0–41 map straight to the gril keys; unlocked images open and locked ones
			// go to the lottery or points dialog.
			if (position < 42) {
				sp = getSharedPreferences("tiger", Context.MODE_PRIVATE);
				String gril = sp.getString("gril" + position, null);

				if (gril.equals("good")) {
					int dianci = sp.getInt("dianci" + position, 0);
					SharedPreferences.Editor editor = sp.edit();
					// An image relocks on the tap that finds the counter at 30, yet that tap still
					// opens it. One unlocked by points starts at 0, so it opens 31 times.
					if (dianci == 30) {
						editor.putString("gril" + position, "error");
					}
					editor.putInt("dianci" + position, dianci + 1);
					editor.commit();
					Intent intent = new Intent();
					intent.putExtra("imagePosition", position);
					intent.setClass(MainActivity.this,
							RemoveClothActivity.class);
					startActivity(intent);
				} else {
					// ischiujiang holds the day of the month of the last lottery, 0 meaning none
					// yet. A locked tap offers the lottery when the stored day differs from
					// today's and records today; otherwise it shows the points dialog.
					int ischiujiang = sp.getInt("ischiujiang", 0);
					int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					System.out.println("当前日期为：" + mDay);
					if (ischiujiang == 0) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("ischiujiang", mDay);
						editor.commit();
						jiangDialog(MainActivity.this).show();
					} else {
						if (ischiujiang != mDay) {
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("ischiujiang", mDay);
							editor.commit();
							jiangDialog(MainActivity.this).show();
						} else {

							jifenDialog(MainActivity.this).show();
						}

					}
				}
			}
			// The closing tile reads gril41, so it shows the thank-you dialog, which finishes the
			// activity, only once image 41 is unlocked.
			if (position == 42) {
				String gril = sp.getString("gril41", null);
				if (gril.equals("good")) {
					tishiDialog(MainActivity.this).show();
				} else {
					jifenDialog(MainActivity.this).show();
				}
			}
			if (position == 43) {
				flagjifen = true;
				Dianle.showOffers();
			}
		}
	}

	/**
	 * The analytics agent gets paired resume and pause calls with each lifecycle change.
	 */
	public void onResume() {
		super.onResume();
		PlayDataAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		PlayDataAgent.onPause(this);
	}

}
