/*
 * Runs a windowless activity that performs one Google Play in-app billing action on one SKU, both
 * taken from the launching intent's "unit" and "data" extras. onCreate builds an IabHelper with a
 * public key chosen by manifest meta-data and starts its async setup. When setup succeeds it
 * dispatches to consume, buy, buy-or-consume or restore. Each path chains async helper callbacks
 * and ends in finish(), either with RESULT_PURCHASED and the purchase as JSON in the "purchase"
 * extra, or with the RESULT_CANCELED set at creation. The static purchased flag is shared across
 * instances and reset on each creation.
 */
package kr.renrelio.BillingUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;

import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.Inventory;
import unnamed.Purchase;
import unnamed.Utils;

@SuppressLint("NewApi")
public class IMBilling extends Activity {

	/**
	 * Tags the purchase flow so that handleActivityResult can match the result that
	 * onActivityResult hands back.
	 */
	private static final int PURCHASE_REQUEST_CODE = 1001;

	public static final int SETUP_REQUEST_ID = 10;
	public static final int SETUP_REQUEST_MODE = 11;

	public static final int ERROR_CODE_ITEM = 10;

	/**
	 * Action codes read from the "data" intent extra once setup succeeds; any other value,
	 * including the default 0 for a missing extra, makes the activity finish at once.
	 */
	public static final int ACTION_CONSUME = 100;
	public static final int ACTION_NONE = 101;
	public static final int ACTION_BUY = 102;
	public static final int ACTION_BUY_OR_CONSUME = 103;
	public static final int ACTION_RESTORE = 104;

	/**
	 * RESULT_PURCHASED is set together with the JSON "purchase" extra; a path that never sets it
	 * leaves the RESULT_CANCELED from onCreate.
	 */
	public static final int RESULT_PURCHASED = 2000;
	public static final int RESULT_CANCELED = 2001;

	/**
	 * Created in onCreate and disposed and cleared in onDestroy.
	 */
	private IabHelper billingHelper;
	/**
	 * Set from the "unit" extra only after setup succeeds, so the action methods run only once it
	 * is filled.
	 */
	private String productSku;
	private String developerPayload = "eyR0oIMJAmr3VeaO";

	/**
	 * Reads the GOOGLE_PID string from the application's manifest meta-data; a missing key gives
	 * null, while any thrown failure, such as an absent meta-data bundle, becomes a
	 * RuntimeException.
	 */
	public static String getGooglePid(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GOOGLE_PID");
		} catch (Exception e) {
			throw new RuntimeException("PID not found");
		}
	}

	/**
	 * Static, so it can be read through isPurchased from outside the activity; set true when a
	 * purchase is completed or, in restore, found.
	 */
	private static boolean purchased = false;

	/**
	 * onCreate passes the entry at the index from getGoogleKey to IabHelper; with four entries, an
	 * index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	static final String[] PUBLIC_KEYS = {
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgK8GHbiWPugQGjSZpQEIGEnIBGdC2Rh5"
					+ "pkNB6Ogb7BvFO+IYYQrHrqlo4EXA1kQnJfQ1/7g4c1/5/+5j84TaDndczY8ElY+CXJ6vlEZhERO8" + "YAQJQsar0bddR8AOp785/3rGH19IwPuP1KEeIw1rfeuEBrzMcW4e0x70K77AS0DGMJTWXD7P"
					+ "vkq/V89kcxYt1qUD1BOp3YyYLE7Yc58eQr3GUS2XAxr9slQ29O0h0WGaJ4743UUrcrsvTWcjOtAd" + "n8kv50U/RMoB10trCK5/h0N1wgDbbonLSv2/RDieOgR/m5nWmKNIznxdVS04F3HGOAmtslDA"
					+ "rkbgR//MP734EwIDAQAB",
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAssHNNdCwNXRF0Hiw7aBbxW+Oi8WnRHg6"
					+ "X7pLpN6Ong+HjsykeKdVngTNf+KwIHRfRhICdaaCgiKCE9VOR49K4MmwgtMAJdjTRzLIPShdy6RC" + "vjtfAE6lIE7LBGivzvjMfwRd5a9082aJKx1J2vmgFcFp9FheCQLA5Ivx4xRmp5zM0fsyEmHV"
					+ "JrxP+gIPlrBPwtHf5NrvbyvaH8I5idPpbqTFxrJgwfRgI1AGFvuA07sp+eWkxoVXAB0KZfnA" + "z3hisbdVwH1a6XohaGtId+ugvAQhc2nI9CHKvrCNiIBwHreFkEqIYr2+zRsCaNHv94N5" +
					"8p0PqkDS9XwuW0NCLVsKFQIDAQAB",
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjXSMJUWkjp8WSYOVoz93M8hQ383Iu6612jZ0"
					+ "R7FDUGy0cLOK6nzfpN26D6jditJ+KTHhG1qoJKaBnBCrubRxZhd7jsxOQxn7Jibi" + "7Vwj620TSz3K828m2iSx7US68yc7g1VHecZBbL36kzwjnAEy" +
					"zQh5zFir7WWXVhrCLl2aDyDhsjoIT3ITEp7ZkxLRIKQ6CVEj+TqqrFbPkCXMjhQ59uB/q6JrGb35" + "3I/JQmvE1/Lt11XimIyFc9hW0qU1Zs/FKtUrHBvyc2dEFwyiKmelWfENmge1sDmC+8Axfv7m"
					+ "PvVYd5JWwKLyXErJ8yjSp2BrPWq+N1jUNNWIkOQhmoPm5QIDAQAB",
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlSFIuC6vw8kMkJpLkViVCkV7G3Ezrttwc29U" + "3b9ncFPlTWniZBuI4/BRaXw4r8yNveDPV3NgZDxpCPHQgTepblEl8Kd/zeHXmqwqzUnc9EOAPqec"
					+ "f60TdzOzWjPAqQMf4slUEXap1xdjvzAXFSxuuCBkzSvWaB/rb1rIqJUTooiRSU8PCK0lq8ht" + "eSqJ4wDk2T6fwL0vdZb/ReeeK7BqzsBbLP6Ygu7c/5UX+le1/S+adLMNxfvU4x+AI+FFSjAN" +
					"N1lOhm9/Ja753WqREs4qxsuqzRWJDvn250eMnA60PKtX+OCkpEEwJx36f/CCh+6b10NfbDCh" + "GUiSsjeVGNVrFwIDAQAB" };

	/**
	 * -1 marks "not read yet"; being static, the value survives across instances for the life of
	 * the process.
	 */
	private static int cachedGoogleKey = -1;

	// Index into PUBLIC_KEYS, read once from the GOOGLE_KEY meta-data entry
	private int getGoogleKey(Context ctx) {
		if (cachedGoogleKey == -1) {
			try {
				// Bundle.getInt gives 0 when GOOGLE_KEY is absent, so a missing entry selects the
				// first key; only an exception, such as a null meta-data bundle, reaches the
				// catch.
				cachedGoogleKey = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("GOOGLE_KEY");
			} catch (Exception e) {
				throw new RuntimeException("KEY not found");
			}
		}
		return cachedGoogleKey;
	}

	/**
	 * Each callback interface turns one helper listener into a success branch and an onFailure
	 * branch, split on IabResult.isSuccess.
	 */
	interface InventoryCallback {
		void onInventory(Inventory inventory);

		void onFailure(IabResult result);
	}

	interface PurchaseCallback {
		void onPurchased(Purchase purchase);

		void onFailure(IabResult result);
	}

	interface OwnedPurchaseCallback {
		void onOwnedPurchase(Purchase purchase);

		void onFailure(IabResult result);
	}

	private void queryInventory(final InventoryCallback callback) {
		final IabHelper.QueryInventoryFinishedListener listener = new IabHelper.QueryInventoryFinishedListener() {
			@Override public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isSuccess()) {
					callback.onInventory(inv);
				} else {
					callback.onFailure(result);
				}
			}
		};
		// The helper reports back asynchronously.
		billingHelper.queryInventoryAsync(true, listener);
	}

	private void launchPurchaseFlow(final String productSku, final PurchaseCallback callback) {
		final IabHelper.OnIabPurchaseFinishedListener listener = new IabHelper.OnIabPurchaseFinishedListener() {
			@Override public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isSuccess()) {
					callback.onPurchased(purchase);
				} else {
					callback.onFailure(result);
				}
			}
		};

		// The outcome comes back through onActivityResult, which must forward it to the helper for
		// the listener to fire.
		billingHelper.launchPurchaseFlow(this,
				productSku,
				PURCHASE_REQUEST_CODE,
				listener,
				"");
	}

	private void consumePurchase(final Purchase purchase, final OwnedPurchaseCallback callback) {
		billingHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					callback.onOwnedPurchase(purchase);
				} else {
					callback.onFailure(result);
				}
			}
		});
	}

	public static boolean isPurchased() {
		return purchased;
	}

	/**
	 * Restores the owned purchase of productSku. When nothing is owned, Gson serialises the null
	 * purchase as the string "null" and the result is still RESULT_PURCHASED, so callers must
	 * check the extra.
	 */
	private void returnOwnedPurchase() {

		queryInventory(new InventoryCallback() {
			@Override
			public void onFailure(IabResult result) {
				Log.i("imapp", result.getMessage());
				// A failed query shows the response description and finishes with RESULT_CANCELED.
				Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
				IMBilling.this.finish();
			}

			@Override
			public void onInventory(Inventory inventory) {
				Purchase purchase = inventory.getPurchase(productSku);
				if(purchase != null) {
					Log.i("imapp", "order id:" + purchase.getOrderId() + ",time:" + purchase.getPurchaseTime());
					IMBilling.purchased = true;
				} else {
					Log.i("imapp", "null purchase");
				}
				Gson gson = new Gson();
				Intent retItent = new Intent();
				retItent.putExtra("purchase", gson.toJson(purchase));
				setResult(RESULT_PURCHASED, retItent);
				finish();
			}
		});
	}

	/**
	 * Starts a purchase without checking inventory first, so an SKU that is already owned fails
	 * and ends in the failure branch.
	 */
	private void buyProduct() {
		launchPurchaseFlow(productSku, new PurchaseCallback() {
			@Override public void onPurchased(Purchase purchase) {
				Gson gson = new Gson();
				Intent retItent = new Intent();
				retItent.putExtra("purchase", gson.toJson(purchase));
				setResult(RESULT_PURCHASED, retItent);
				purchased = true;
				finish();
			}

			@Override public void onFailure(IabResult result) {
				Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
				finish();
			}
		});
	}

	/**
	 * If productSku is already owned, it is consumed first and then bought again, so a consumable
	 * can be bought repeatedly; otherwise it is bought directly.
	 */
	private void buyOrConsume() {
		queryInventory(new InventoryCallback() {
			@Override
			public void onFailure(IabResult result) {
				Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
				IMBilling.this.finish();
			}

			@Override
			public void onInventory(Inventory inventory) {
				final Purchase purchase = inventory.getPurchase(productSku);
				if (purchase == null) {
					launchPurchaseFlow(productSku, new PurchaseCallback() {
						@Override
						public void onFailure(IabResult result) {
							Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
							finish();
						}

						@Override
						public void onPurchased(Purchase purchase) {
							Gson gson = new Gson();
							Intent retItent = new Intent();
							retItent.putExtra("purchase", gson.toJson(purchase));
							setResult(RESULT_PURCHASED, retItent);
							purchased = true;
							finish();
						}
					});
				} else {

					consumePurchase(purchase, new OwnedPurchaseCallback() {
						@Override
						public void onFailure(IabResult result) {
							Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
							finish();
						}

						@Override
						public void onOwnedPurchase(final Purchase purchaseitem) {
							// Buys again the SKU that was just consumed, which matches productSku
							// because inventory was looked up by it.
							launchPurchaseFlow(purchaseitem.getSku(), new PurchaseCallback() {
								@Override
								public void onFailure(IabResult result) {
									Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
									finish();
								}

								@Override
								public void onPurchased(Purchase purchase) {
									Gson gson = new Gson();
									Intent retItent = new Intent();
									retItent.putExtra("purchase", gson.toJson(purchase));
									setResult(RESULT_PURCHASED, retItent);
									purchased = true;
									finish();
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * Consumes the owned productSku if there is one. No path here sets a result, so the caller
	 * always receives RESULT_CANCELED, even after a successful consume.
	 */
	private void consumeOwned() {
		queryInventory(new InventoryCallback() {
			@Override
			public void onFailure(IabResult result) {
				Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
				finish();
			}

			@Override
			public void onInventory(Inventory inventory) {
				final Purchase purchase = inventory.getPurchase(productSku);
				if (purchase != null) {
					consumePurchase(purchase, new OwnedPurchaseCallback() {
						@Override
						public void onFailure(IabResult result) {
							Utils.showMessage(IMBilling.this, IabHelper.getResponseDesc(result.getResponse()));
							finish();
						}

						@Override
						public void onOwnedPurchase(Purchase purchase) {
							Log.i("imapp", "consumed:" + productSku);
							finish();
						}
					});
				} else {
					// Nothing owned is not treated as an error: it is only logged before
					// finishing.
					Log.i("imapp", "not exist:" + productSku);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handing the result to the helper is what makes the pending purchase listener run.
		billingHelper.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, together with the transparent background, so only
		// the billing UI and messages are visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Reset so that isPurchased reflects only this run.
		purchased = false;
		// Default outcome for every path that finishes without calling setResult again.
		setResult(Activity.RESULT_CANCELED);
		billingHelper = new IabHelper(this, PUBLIC_KEYS[getGoogleKey(this)]);
		billingHelper.enableDebugLogging(false, "imapp");
		// Setup is asynchronous; the intent is read only inside this callback, so no action starts
		// before the helper is ready.
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Utils.showMessage(IMBilling.this, "Problem setting up In-app Billing: " + result);
					finish();
				} else {
					Intent intent = getIntent();
					productSku = intent.getStringExtra("unit");
					switch (intent.getIntExtra("data", 0)) {
						case ACTION_CONSUME:
							consumeOwned();
							break;
						case ACTION_NONE:
							// Leaves the activity open without starting any billing call.
							break;
						case ACTION_BUY:
							buyProduct();
							break;
						case ACTION_BUY_OR_CONSUME:
							buyOrConsume();
							break;
						case ACTION_RESTORE:
							returnOwnedPurchase();
							break;
						default:
							IMBilling.this.finish();
							break;
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before the helper was created.
		if (billingHelper != null)
			billingHelper.dispose();
		billingHelper = null;
		super.onDestroy();
	}
}
