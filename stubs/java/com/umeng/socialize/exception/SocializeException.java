// Stand-in for the Umeng social SDK's error type, passed to sign-in listeners' onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
