/*
 * Declares one callback, fileUserKeyAndTokenKey, that receives a UserDetailsImpl and returns
 * nothing.
 */
package cn.com.synonor.base.project.auth.tokenadvice;

import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;

public interface IUserDetailsTokenkeyFill {

	void fileUserKeyAndTokenKey(UserDetailsImpl userDetails);

}
