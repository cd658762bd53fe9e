package com.sybetix.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.VehicleService;

/**
 * Test helper: starts the vehicle-service stand-in once per test JVM, on a free port, and points
 * URLs.HOST at it through vehicle.service.host (unless that already names a running stand-in).
 */
public final class StandIn {

	public static synchronized void start() throws Exception {
		if (System.getProperty("vehicle.service.host") == null) {
			int port = VehicleService.start(0, Paths.get("stubs", "vehicles.csv")).getAddress().getPort();
			System.setProperty("vehicle.service.host", "127.0.0.1:" + port);
		}
	}

	/** Runs the main looper until done holds, for ten seconds at the most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
