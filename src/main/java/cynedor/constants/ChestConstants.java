/*
 * Result codes and player-facing texts for chest features. Each nested enum pairs a public int
 * code with a description string. The two draw-result enums can turn a raw int code back into its
 * message, and every success entry carries 0.
 */
package cynedor.constants;

/**
 * 微宝箱常量类
 *
 */
public class ChestConstants {
	/**
	 * Shared success code used by each CODE_SUCSS entry below, so changing it moves all of them
	 * together.
	 */
	public static final int CODE_BACK_SUCSS = 0;
	
	public static enum getPublicCon{
		CODE_SUCSS(CODE_BACK_SUCSS,"返回成功"),
		CODE_LESS(-1,"获取失败");
		public int code;
		public String des;
		private getPublicCon(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
	}
	
	public static enum getChestSystemConfig{
		CODE_SUCSS(CODE_BACK_SUCSS,"返回成功"),
		CODE_LESS(-1,"获取宝箱配置失败");
		public int code;
		public String des;
		private getChestSystemConfig(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
	}
	
	public static enum getRefreshValue{
		REFRESH_SUCCESS(0,"刷新成功"),
		REFRESH_FAIL(-1,"刷新失败");
		public int code;
		public String des;
		private getRefreshValue(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
	}
	
	/**
	 * Payment method for opening a chest, with code 0, 1 or 2 as its numeric form.
	 */
	public static enum ChestType{
		DO_FREE(0,"免费开启"),
		DO_TICKET(1,"宝箱卡开启"),
		DO_GOLD(2,"金币开启");
		public int code;
		public String des;
		private ChestType(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
	}
	
	public static enum getDoChestOneRes{
		GOLD_LESS(-1,"您的金币不足，支付失败！"),
		CODE_SUCSS(CODE_BACK_SUCSS,"抽奖成功"),
		EXCEPT(-3,"系统繁忙"),
		NOT_FREE(-4,"您的免费次数不足，抽奖失败!"),
		NOT_TICKET(-8,"您的宝箱开启卡不足，抽奖失败！"),
		NO_GET_GOLD(1,"金币获取失败"),
		TOOACTIVE(-9,"您的操作请求过快，请稍后再试！");
		public int code;
		public String des;
		private getDoChestOneRes(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
		/**
		 * Compares the code against five known entries and defaults to EXCEPT's busy text;
		 * NO_GET_GOLD's 1 is not checked, so 1 returns 系统繁忙, while -9 returns the too-fast
		 * message.
		 */
		public static String getMessage(int code){
			String message = EXCEPT.des;
			if(code == CODE_SUCSS.code){
				message = CODE_SUCSS.des;
			}else if(code == GOLD_LESS.code){
				message = GOLD_LESS.des;
			}else if(code == NOT_FREE.code){
				message = NOT_FREE.des;
			}else if(code == NOT_TICKET.code){
				message = NOT_TICKET.des;
			}else if (code == TOOACTIVE.code) {
				message = TOOACTIVE.des;
			}
			return message;
		}
	}
	
	
	
	public static enum getDoChestTenRes{
		CODE_SUCSS(CODE_BACK_SUCSS,"抽奖成功！"),
		GOLD_LESS(-1,"您的金币不足，支付失败！"),
		EXCEPT(-3,"系统繁忙！"),
		NO_GET_GOLD(1,"金币获取失败!");
		public int code;
		public String des;
		private getDoChestTenRes(int aCode,String aDes){
			code = aCode;
			des = aDes;
		}
		/**
		 * Ten-draw counterpart of getMessage: 0, -1 and 1 get their own texts, and any other code,
		 * including -3 itself, yields EXCEPT's text.
		 */
		public static String getDes(int code){
			String des = EXCEPT.des;
			if(code == CODE_SUCSS.code){
				des = CODE_SUCSS.des;
			}else if(code == GOLD_LESS.code){
				des = GOLD_LESS.des;
			}else if(code==NO_GET_GOLD.code){
				des=NO_GET_GOLD.des;
			}
			return des;
		}
	}
	
}
