/*
 * Each run sends message 1 to AdControler's handler, queues a new instance of itself 3000 ms
 * later, then calls rotateAd, so rotation repeats every three seconds.
 */
package com.zenreria.lehu.ui;

/**
 * 轮换广告条中的广告
 */
final class AdRotateRunnable implements Runnable {
	private AdControler adControler;

	AdRotateRunnable(AdControler adControler) {
		this.adControler = adControler;
	}

	@Override
	public void run() {
		adControler.handler.sendEmptyMessage(1);
		adControler.handler.postDelayed(new AdRotateRunnable(adControler),
				3000L);
		adControler.rotateAd();
	}
}
