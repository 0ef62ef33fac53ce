package com.elnetec.liaoqiuba;

import org.junit.Assert;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: a fresh stand-in server per call, and a bounded wait on Robolectric's main looper. */
public final class TestServer {
	private TestServer() {
	}

	/** Starts a stand-in server on a free port from stubs/server/data.json and points liaoqiuba.server at it. */
	public static StandInServer start() {
		return start(data());
	}

	/** As start(), on a copy of the data that edit changes first (e.g. rows enough for a second page). */
	public static StandInServer startWith(Consumer<JsonObject> edit) throws IOException {
		// Read as UTF-8 JSON; edit changes this tree in place before it is written out.
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data().toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		edit.accept(root);
		File copy = File.createTempFile("data", ".json");
		Files.write(copy.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
		return start(copy);
	}

	private static File data() {
		// basedir when set, else the working directory.
		return new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/data.json");
	}

	private static StandInServer start(File data) {
		// Port 0 lets the server pick a free port, so getBaseUrl is read only after start.
		StandInServer server = new StandInServer(data, 0);
		try {
			server.start();
		} catch (Exception e) {
			// A failed start fails the test as an assertion.
			throw new AssertionError("stand-in server did not start", e);
		}
		System.setProperty("liaoqiuba.server", server.getBaseUrl());
		return server;
	}

	/** Idles the main looper until done is true, failing after about 10 s. */
	public static void await(BooleanSupplier done) {
		// Wall-clock deadline, checked between polls, so a reply that never comes fails after
		// about 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				Assert.fail("timed out waiting for the reply");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before failing.
				Thread.currentThread().interrupt();
				Assert.fail("interrupted");
			}
			// Runs whatever replies posted to the main thread meanwhile; the sleep gives
			// background work time.
			ShadowLooper.idleMainLooper();
		}
	}
}
