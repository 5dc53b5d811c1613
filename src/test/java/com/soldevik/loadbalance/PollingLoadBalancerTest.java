/*
 * Checks that PollingLoadBalancer hands out list elements in turn, passes over the ones its
 * overridden available method rejects, and returns null when none is available.
 */
package com.soldevik.loadbalance;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PollingLoadBalancerTest {
	@Test
	public void roundRobinSkipsUnavailable() {
		Set<String> down = new HashSet<>(Arrays.asList("b"));
		PollingLoadBalancer<String> lb = new PollingLoadBalancer<String>() {
			public boolean available(String e) { return !down.contains(e); }
		};
		List<String> list = Arrays.asList("a", "b", "c");
		// Trace: it returns a; b is down, so the next call gives c; then it wraps round to a.
		// After the clear the next turn is b. Once all three are down the result is null.
		assertEquals("a", lb.select(list));
		assertEquals("c", lb.select(list));
		assertEquals("a", lb.select(list));
		down.clear();
		assertEquals("b", lb.select(list));
		down.addAll(list);
		assertNull(lb.select(list));
	}
}
