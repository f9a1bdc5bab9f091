// Stand-in for the Umeng social SDK's share record, handed to share listeners; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
