/*
 * Checks that FyBaseBtController, given a StartBtMethod as base method, answers queryKeyInfo
 * through the listener on that method's callback.
 */
package com.talvatia.bluetooth.common;

import static org.junit.Assert.assertEquals;

import com.talvatia.bluetooth.start.StartBtMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The do-nothing controller: it answers queryKeyInfo itself, through the method it was given. */
@RunWith(RobolectricTestRunner.class)
public class FyBaseBtControllerTest {

	@Test
	public void queryKeyInfoAnswersWithOneEmptyKeyThroughTheGivenMethod() throws Exception {
		final List<String> seen = new ArrayList<String>();
		FyBaseBtCallback callback = new FyBaseBtCallback();
		// Each answer is recorded as key count, first key in brackets and error flag, so the
		// assertion expects exactly one answer holding one empty key and no error.
		callback.setOnQueryKeyInfoReceivedListener((keys, keyError) -> seen.add(keys.length + " [" + keys[0] + "] " + keyError));
		FyBaseBtController controller = new FyBaseBtController();
		controller.setBaseMethod(StartBtMethod.newInstance(callback, RuntimeEnvironment.getApplication()));

		controller.queryKeyInfo();

		assertEquals("[1 [] false]", seen.toString());
	}
}
