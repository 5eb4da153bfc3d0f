/*
 * Shows the trade details passed in by the caller, captures a handwritten signature, saves it as a
 * PNG in the "签名" folder on external storage, and uploads it. onCreate first re-sends any files
 * already in that folder, then reads the trade extras; the date digits, terminal id and voucher
 * number taken there name the file that onClick later writes, checks and uploads. A file is
 * deleted locally only after the server answers with code 0000, so unconfirmed uploads stay on
 * disk for the next opening. After a successful save the file name goes back to the caller as
 * "hand_sign" and the screen closes without waiting for the upload to finish.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.FileUploadTask;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumUploadType;
import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.view.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 生成交易签名图片
 * 
 */
public class SignatureActivity extends ActionBarActivity implements OnClickListener{

	private SignatureView signatureView;
	private Button clearButton;
	private Button uploadButton;
	
	/**
	 * Rebuilt on each upload press from the same name parts that saveSignatureBitmap uses, so the
	 * existence check looks at the file just written.
	 */
	public String signaturePath;
	private File signatureFile;
	
	private Bitmap signatureBitmap;
	
	/**
	 * Built as date digits, terminal id and voucher number joined by underscores; for example
	 * "YYYYMMDD", "T1" and "000123" give "YYYYMMDD_T1_000123.png".
	 */
	private String fileName;
	
	private TextView merchantNumView;//商户号
	private TextView cardNoView;//卡号
	private TextView voucherNoView;//凭证号
	private TextView tradeTimeView;//交易时间
	private TextView consultNoView;//参考号
	private TextView amountView;//交易金额
	
	private TradingInfo tradingInfo;//交易信息
	
	private int status = 0;
	private String  txnSsn = "";//凭证号
	private String termId = "";//终端号
	private String txnTime = "";//交易时间
	private String merchantCode = "";//商户号
	private String transAmt = "";//交易金额
	private String cardNo = "";//卡号
	
	private String txnDate;//交易日期（带 ‘-’号）
	/**
	 * Derived in onCreate from the first ten characters of the trade time.
	 */
	private String dateDigits;//交易日期（不带 ‘-’号）
	
	private String pendingText = "";

	private String pendingValue = "";
	
	private String reserved;
	
	private MessageCodeHandler uploadHandler;
	

	private void initTitleBar() {
		addLeftBackButton(this);
		setTitleText(getString(R.string.signature_title));
	}

	/**
	 * 显示交易信息
	 */
	private void showTradeInfo() {
		merchantNumView.setText(merchantCode);
		cardNoView.setText(cardNo);
		voucherNoView.setText(txnSsn);
		tradeTimeView.setText(txnTime);
		consultNoView.setText(termId);
		amountView.setText(transAmt);
	}

	@SuppressLint("NewApi")
	private void findViews() {
		signatureView=(SignatureView) findViewById(R.id.mSignature);
		clearButton=(Button) findViewById(R.id.btn_clear);
		uploadButton=(Button) findViewById(R.id.btn_upload);
		
		merchantNumView=(TextView) findViewById(R.id.merchant_num);
		cardNoView=(TextView) findViewById(R.id.merchant_cardNo);
		voucherNoView=(TextView) findViewById(R.id.merchant_voucherNo);
		tradeTimeView=(TextView) findViewById(R.id.merchant_tradeTime);
		consultNoView=(TextView) findViewById(R.id.merchant_consultNo);
		amountView=(TextView) findViewById(R.id.merchant_amt);
		
	}

	private void setClickListeners() {
		clearButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			signatureView.clear();
			break;
		case R.id.btn_upload:
			signatureBitmap = signatureView.getSignatureBitmap();// 保存电子签名
			// The name passed here has no extension because saveSignatureBitmap appends ".png"
			// itself; fileName on the next line adds it so both point at the same file.
			saveSignatureBitmap(signatureBitmap, dateDigits+"_"+termId+"_"+txnSsn);
			fileName = dateDigits+"_"+termId+"_"+txnSsn+".png";
			signaturePath = Environment.getExternalStorageDirectory() + "/签名/" + fileName;
			signatureFile = new File(signaturePath);
			// saveSignatureBitmap deletes the file on any write failure, so a missing file means
			// the save failed, and the screen stays open for another try.
			if (!signatureFile.exists()) {
				Toast.makeText(this, "签名图片保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// The upload runs in its own task, while the activity sets its result and finishes
			// right away; the handler deletes the file later, once the server confirms.
			uploadSignature(signatureFile);
			// The signed file's name goes back to the trade screen, which sends it with the trade.
			setResult(RESULT_OK, new Intent().putExtra("hand_sign", fileName));
			dismissAllDialogs();
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将图片转换成base64
	 */
	public static String encodeBitmapToBase64(Bitmap mBitmap) {
		  String imageBase64 = null;
		  // Returns null for a null bitmap or when writing fails; otherwise it gives the image as
		  // a quality-100 JPEG, Base64 encoded with DEFAULT flags, which break the output into
		  // lines.
		  if (mBitmap != null) {
		   ByteArrayOutputStream stream = null;
		   try {
			    stream = new ByteArrayOutputStream();
			    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			    stream.flush();
			    stream.close();
			    byte[] bitmapBytes = stream.toByteArray();
			    imageBase64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		   } catch (IOException e) {
			    e.printStackTrace();
		   } finally {
			    try {
				     if (stream != null) {
					      stream.flush();
					      stream.close();
				     }
			    } catch (IOException e) {
				     e.printStackTrace();
			    }
		   }
		  }
		  return imageBase64;
	}
	
	/**
	 * 上传签名目录中已有的签名文件
	 */
	private void uploadSavedSignatures() {
		File file = new File(Environment.getExternalStorageDirectory(), "签名/");
		if (file.isDirectory()) {//如果路径是目录
			// Each regular file in the folder gets its own upload task, and subfolders are
			// skipped.
			File[] files = file.listFiles();
			for (File file2 : files) {
				if (file2.isFile()) {
					uploadSignature(file2);
				}
			}
		}else {
			return;
		}
	}
	
	
	/**
	 * 保存图片
	 */
	@SuppressLint("NewApi")
	public static void saveSignatureBitmap(Bitmap bitmap, String fileName) {
		// mkdir creates only the last path level. Write failures are printed and the file is
		// removed, so the caller finds no file at the path.
		File destDir = new File(Environment.getExternalStorageDirectory(), "签名");
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		// An existing file with the same name is overwritten, since FileOutputStream truncates it.
		File file = new File(destDir, fileName + ".png");
		try {
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			boolean compressed;
			try {
				compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			if (!compressed) {
				throw new IOException("signature image not written");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
	}
	
	/**
	 * 上传签名，成功后删除本地文件
	 */
	private void uploadSignature(final File file){
		if(file!=null){
			// The task is given the current member's user code, the file and the SIGN upload type
			// code, and it reports its outcome through this handler's what value.
			FileUploadTask fileUploadTask = new FileUploadTask(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

				@Override
				public void dispatchMessage(
						Message msg) {
					switch (msg.what) {
					// When what is 0, the request finished. The local file is deleted only when
					// rspCd is 0000; otherwise it is kept for the retry in uploadSavedSignatures.
					case 0:
						SignatureActivity.this.dismissAllDialogs();
						
						UploadResponseEntity responseEntity = (UploadResponseEntity)msg.obj;
						// rspCd is compared as text, and a null response also keeps the file.
						if(responseEntity!=null&&responseEntity.getRspCd().equals("0000")){
							SignatureActivity.this.deleteFile(file);
						}
						Log.i("wyl", "success");
						
						break;

					default:
						SignatureActivity.this.dismissAllDialogs();
						// Any what value other than 0 counts as a failed upload, and the user sees
						// a message through showInfoFinish.
						SignatureActivity.this.showInfoFinish("手写签名图片上传失败");
						Log.i("wyl", "fail upload");
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					// The activity handles the login timeout first, then the handler's default
					// handling runs.
					SignatureActivity.this.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			}, ApplicationData.getInstance().getMember().getUserCd(), file, EnumUploadType.SIGN.getCode());
			
			fileUploadTask.start();
		}
	}
	
	/**
	 * 删除文件
	 */
	private void deleteFile(File file) {
		// Does nothing when the file is already gone, for example after an earlier confirmed
		// upload.
		if(file.exists()){
			file.delete();
		}
	}
	
	
	/**
	 * 把内容写到sign.txt里
	 */
	private void writeSignText(String txnSsn){
		File file = new File(Environment.getExternalStorageDirectory(), "签名");
		if(!file.exists()){
			file.mkdir();
		}
		File txtFile = new File(file, "sign.txt");
		try {
			// Replaces the whole of sign.txt with just the given text, encoded as GB2312; IO
			// errors are printed and otherwise ignored.
			FileOutputStream outputStream = new FileOutputStream(txtFile);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "gb2312");
			outputStreamWriter.write(txnSsn);
			outputStreamWriter.flush();
			outputStreamWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		
		
		
		// Runs before the new trade extras are read, so at this point it sends only files left
		// from earlier signings that the server never confirmed.
		uploadSavedSignatures();
		initTitleBar();
		findViews();
		setClickListeners();
		
		/**
		 * 获取传递过来的交易数据
		 */
		Intent intent = getIntent();
		txnSsn = intent.getStringExtra("txnSsn");//凭证号
		termId = intent.getStringExtra("termId");//终端号
		txnTime = intent.getStringExtra("txnTm");//交易时间
		merchantCode = intent.getStringExtra("merchantCd");//商户号
		transAmt = intent.getStringExtra("transAmt");//交易金额
		cardNo = intent.getStringExtra("cardNo");//卡号
		
		// This needs findViews to have bound the views and the extras to be read first; note that
		// consultNoView shows the terminal id.
		showTradeInfo();
		
		// txnTm must hold at least 10 characters, with the date first; a value like "YYYY-MM-DD
		// hh:mm:ss" gives txnDate "YYYY-MM-DD" and dateDigits "YYYYMMDD", while a null or shorter
		// value throws here.
		txnDate = txnTime.substring(0, 10);
		dateDigits = txnDate.replaceAll("-", "");
		
		Log.i("wyl", "凭证号txnSsn=="+txnSsn+";终端号termId=="+termId+";交易时间txnTm=="+dateDigits+";商户号merchantCd："+merchantCode+";交易金额transAmt==transAmt");
	}
}
