// Stand-in for the GetJar rewards SDK: the signed-in user.
package com.getjar.sdk;

public class User {

	User() {
	}
}
