/*
 * Checks that MaxLocalDelegate passes each IMaxLocal call to the IMaxLocal it wraps. The wrapped
 * object is a dynamic proxy that records the method and arguments it receives and returns whatever
 * result holds, or throws it if it is a ClientException. The first test walks all interface
 * methods by reflection with sample values from valueOf. The second checks that a ClientException
 * reaches the caller as the same object.
 */
package de.eq3.max.al.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.exception.ClientException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MaxLocalDelegateTest {

	private Method received;
	private Object[] receivedArguments;
	private Object result;

	private final IMaxLocal caller = (IMaxLocal) Proxy.newProxyInstance(IMaxLocal.class.getClassLoader(), new Class<?>[] { IMaxLocal.class },
			(proxy, method, arguments) -> {
				this.received = method;
				this.receivedArguments = arguments;
				// A ClientException stored in result is thrown rather than returned, which the
				// second test relies on.
				if (this.result instanceof ClientException) {
					throw (ClientException) this.result;
				}
				return this.result;
			});

	@Test
	public void forwardsEveryCallWithItsArgumentsAndResult() throws Exception {
		final MaxLocalDelegate delegate = new MaxLocalDelegate(this.caller);
		for (Method method : IMaxLocal.class.getMethods()) {
			final Object[] arguments = new Object[method.getParameterCount()];
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = valueOf(method.getParameterTypes()[i]);
			}
			this.result = valueOf(method.getReturnType());
			final Object returned = method.invoke(delegate, arguments);
			assertEquals(method, this.received);
			// A dynamic proxy receives null rather than an empty array for a method without
			// parameters, so null is expected then.
			assertArrayEquals(method.getName(), arguments.length == 0 ? null : arguments, this.receivedArguments);
			// This compares with equals, and the dto classes define no equals of their own. It
			// therefore holds only if the delegate returns the very object valueOf made.
			assertEquals(method.getName(), this.result, returned);
		}
	}

	@Test
	public void passesTheCallersClientExceptionOn() throws Exception {
		final ClientException error = new ClientException("cube unreachable");
		this.result = error;
		try {
			new MaxLocalDelegate(this.caller).connect("cube");
			fail();
		} catch (ClientException ex) {
			assertSame(error, ex);
		}
	}

	/**
	 * Gives a sample for each type IMaxLocal uses: 42 for int, true for boolean, "text" for
	 * String, {1, 2} for int[], an empty list and null for void. Any other type gets a new
	 * instance from its public no-argument constructor, which throws if there is none.
	 */
	private static Object valueOf(Class<?> type) throws ReflectiveOperationException {
		if (type == void.class) {
			return null;
		} else if (type == int.class) {
			return 42;
		} else if (type == boolean.class) {
			return true;
		} else if (type == String.class) {
			return "text";
		} else if (type == int[].class) {
			return new int[] { 1, 2 };
		} else if (type == List.class) {
			return new ArrayList<Object>();
		}
		return type.getConstructor().newInstance();
	}
}
