/*
 * Enumerates face expressions and head directions, with English labels, a few localized names and
 * fixed lists of subsets. description() yields the English label, and initFromString maps a label
 * back to its constant by comparing against description(), so the two must change together. The
 * subset methods build their arrays once and then return that same instance.
 */
package com.renrirel.amazingframework.tracker;

/**
 * 表情枚举
 */
public enum MLExpressionType
{
	Happy,//开心
	EyeCloseR,//右眼闭合
	EyeCloseL,//左眼闭合
	Sad,//难过
	Angry,//生气
	BrowRaiseR,//右眉上扬
	BrowRaiseL,//左眉上扬
	BrowFurrowSymmetric,//对称皱眉
	MouthAh,//嘴巴张到最大（Ah音）
	Disgust,
	Fear,//害怕
	MouthOh,//嘴巴成圈状
	MouthEh,//嘴巴呈不规则扁的形状
	MouthSmile,//微笑
	MouthSmileOpen,//露齿微笑
	Surprise,//惊讶
	MouthPullRight,//嘴巴右拉
	MouthPullLeft,//嘴巴左拉
	EyeClose,//双眼闭合
	Talk,//说话
	Kiss,//亲吻
	DelayEyeCloseL,
	DelayEyeCloseR,
	Left,
	Right,
	Up,
	Down;

	/**
	 * Most labels equal the constant name, but BrowFurrowSymmetric, MouthPullRight and
	 * MouthPullLeft map to the shorter BrowFurrow, MouthPullR and MouthPullL. Every constant has a
	 * case, so the empty-string default is never reached for the current set.
	 */
	public final String description()
	{
		String res = "";
		switch (this){
		case Happy:
			res = "Happy";
			break;
		case EyeCloseR:
			res = "EyeCloseR";
			break;
		case EyeCloseL:
			res = "EyeCloseL";
			break;
		case Sad:
			res = "Sad";
			break;
		case Angry:
			res = "Angry";
			break;
		case BrowRaiseR:
			res = "BrowRaiseR";
			break;
		case BrowRaiseL:
			res = "BrowRaiseL";
			break;
		case BrowFurrowSymmetric:
			res = "BrowFurrow";
			break;
		case MouthAh:
			res = "MouthAh";
			break;
		case Disgust:
			res = "Disgust";
			break;
		case Fear:
			res = "Fear";
			break;
		case MouthOh:
			res = "MouthOh";
			break;
		case MouthEh:
			res = "MouthEh";
			break;
		case MouthSmile:
			res = "MouthSmile";
			break;
		case MouthSmileOpen:
			res = "MouthSmileOpen";
			break;
		case Surprise:
			res = "Surprise";
			break;
		case MouthPullRight:
			res = "MouthPullR";
			break;
		case MouthPullLeft:
			res = "MouthPullL";
			break;
		case EyeClose:
			res = "EyeClose";
			break;
		case Talk:
			res = "Talk";
			break;
		case Kiss:
			res = "Kiss";
			break;
		case DelayEyeCloseL:
			res = "DelayEyeCloseL";
			break;
		case DelayEyeCloseR:
			res = "DelayEyeCloseR";
			break;
		case Left:
			res = "Left";
			break;
		case Right:
			res = "Right";
			break;
		case Up:
			res = "Up";
			break;
		case Down:
			res = "Down";
			break;
		default:
			break;
	}
		return res;
	}
	
	/**
	 * Starts from the English label and overrides it only for Korean "ko" or Chinese "zh", plus
	 * "en" for EyeClose, which becomes Blink. For Sad, Talk, Kiss, Left, Right, Up and Down the
	 * "zh" branch keeps the English word. Any other constant or code returns description()
	 * unchanged; for example, MouthOh with "ko" gives MouthOh.
	 */
	public final String description(String languageID)
	{
		String res = description();
		
		switch (this){
			case Happy:
			{
				// languageID is dereferenced only inside these cases, so a null code throws for
				// these constants but passes through for constants without a case.
				if(languageID.equals("ko"))
					res = "기쁨";
				else if(languageID.equals("zh"))
					res = "高兴";
				break;
			}	
			case Sad:
			{
				if(languageID.equals("ko"))
					res = "슬픔";
				else if(languageID.equals("zh"))
					res = "Sad";
				break;
			}
			case Angry:
			{
				if(languageID.equals("ko"))
					res = "화남";
				else if(languageID.equals("zh"))
					res = "生气";
				break;
			}
			case MouthAh:
			{
				if(languageID.equals("ko"))
					res = "아아~";
				else if(languageID.equals("zh"))
					res = "啊~";
				break;
			}
			case Surprise:
			{
				if(languageID.equals("ko"))
					res = "놀람";
				else if(languageID.equals("zh"))
					res = "惊讶";
				break;
			}
			case EyeClose:
			{
				if(languageID.equals("ko"))
					res = "눈깜빡";
				else if(languageID.equals("zh"))
					res = "眨眼";
				else if(languageID.equals("en"))
					res = "Blink";
				break;
			}
			case Talk:
			{
				if(languageID.equals("ko"))
					res = "말하기";
				else if(languageID.equals("zh"))
					res = "Talk";
				break;
			}
			case Kiss:
			{
				if(languageID.equals("ko"))
					res = "키스";
				else if(languageID.equals("zh"))
					res = "Kiss";
				break;
			}
			case Left:
			{
				if(languageID.equals("ko"))
					res = "왼쪽";
				else if(languageID.equals("zh"))
					res = "Left";
				break;
			}
			case Right:
			{
				if(languageID.equals("ko"))
					res = "오른쪽";
				else if(languageID.equals("zh"))
					res = "Right";
				break;
			}
			case Up:
			{
				if(languageID.equals("ko"))
					res = "위쪽";
				else if(languageID.equals("zh"))
					res = "Up";
				break;
			}
			case Down:
			{
				if(languageID.equals("ko"))
					res = "아래쪽";
				else if(languageID.equals("zh"))
					res = "Down";
				break;
			}
			default:
			{
				break;
			}
		}
		return res;
	}
	
	
	/**
	 * Filled lazily without locking; two threads racing here may each build an array, with equal
	 * contents.
	 */
	private static MLExpressionType[] allExpressionsCache = null;
	/**
	 * Lists 23 of the 27 constants, leaving out Left, Right, Up and Down. The same array is
	 * returned each time, so a caller that writes into it changes what later callers see.
	 */
	public static MLExpressionType[] allExpressions()
	{
		if (allExpressionsCache == null)
		{
			allExpressionsCache = new MLExpressionType[] { Happy, EyeCloseR, EyeCloseL, Sad, Angry, BrowRaiseR, BrowRaiseL, BrowFurrowSymmetric, MouthAh, Disgust, Fear, MouthOh, MouthEh, MouthSmile, MouthSmileOpen, Surprise, MouthPullRight, MouthPullLeft, EyeClose, Talk, Kiss,DelayEyeCloseL,DelayEyeCloseR };
		}
		return allExpressionsCache;
	}

	private static MLExpressionType[] natureExpressionsCache = null;

	/**
	 * Six basic emotions: Happy, Sad, Angry, Disgust, Fear and Surprise.
	 */
	public static MLExpressionType[] natureExpressions()
	{
		if (natureExpressionsCache == null)
		{
			natureExpressionsCache = new MLExpressionType[] { Happy, Sad, Angry, Disgust, Fear, Surprise };
		}
		return natureExpressionsCache;
	}
	
	private static MLExpressionType[] supportedExpressionsCache = null;
	
	/**
	 * Holds 17 constants, leaving out both brow raises, BrowFurrowSymmetric, MouthEh, both mouth
	 * pulls and the four directions.
	 */
	public static MLExpressionType[] supportedExpressions()
	{
		if(supportedExpressionsCache == null)
		{
			supportedExpressionsCache = new MLExpressionType[] { Happy, Sad, Angry, Disgust, Fear, Surprise,EyeCloseL, EyeCloseR, MouthAh,
					MouthOh, MouthSmile, MouthSmileOpen, EyeClose, Talk, Kiss ,DelayEyeCloseL,DelayEyeCloseR};
		}
		return supportedExpressionsCache;
	}

	/**
	 * Case-sensitive lookup against description(): "BrowFurrow" yields BrowFurrowSymmetric, while
	 * "BrowFurrowSymmetric" yields null. Localized names are not recognized, an unknown label
	 * returns null, and a null desc throws NullPointerException. The labels are distinct, so the
	 * order of the checks does not change the result.
	 */
	public static MLExpressionType initFromString(String desc)
	{
		if (desc.equals(Happy.description()))
			return MLExpressionType.Happy;
		if (desc.equals(EyeCloseR.description()))
			return MLExpressionType.EyeCloseR;
		if (desc.equals(EyeCloseL.description()))
			return MLExpressionType.EyeCloseL;
		if (desc.equals(Sad.description()))
			return MLExpressionType.Sad;
		if (desc.equals(Angry.description()))
			return MLExpressionType.Angry;
		if (desc.equals(BrowRaiseR.description()))
			return MLExpressionType.BrowRaiseR;
		if (desc.equals(BrowRaiseL.description()))
			return MLExpressionType.BrowRaiseL;
		if (desc.equals(BrowFurrowSymmetric.description()))
			return MLExpressionType.BrowFurrowSymmetric;
		if (desc.equals(MouthAh.description()))
			return MLExpressionType.MouthAh;
		if (desc.equals(Disgust.description()))
			return MLExpressionType.Disgust;
		if (desc.equals(Fear.description()))
			return MLExpressionType.Fear;
		if (desc.equals(MouthOh.description()))
			return MLExpressionType.MouthOh;
		if (desc.equals(MouthEh.description()))
			return MLExpressionType.MouthEh;
		if (desc.equals(MouthSmile.description()))
			return MLExpressionType.MouthSmile;
		if (desc.equals(MouthSmileOpen.description()))
			return MLExpressionType.MouthSmileOpen;
		if (desc.equals(Surprise.description()))
			return MLExpressionType.Surprise;
		if (desc.equals(MouthPullRight.description()))
			return MLExpressionType.MouthPullRight;
		if (desc.equals(MouthPullLeft.description()))
			return MLExpressionType.MouthPullLeft;
		if (desc.equals(EyeClose.description()))
			return MLExpressionType.EyeClose;
		if (desc.equals(Talk.description()))
			return MLExpressionType.Talk;
		if (desc.equals(Kiss.description()))
			return MLExpressionType.Kiss;
		if (desc.equals(DelayEyeCloseL.description()))
			return MLExpressionType.DelayEyeCloseL;
		if (desc.equals(DelayEyeCloseR.description()))
			return MLExpressionType.DelayEyeCloseR;
		
		// Direction constants are matched here even though allExpressions omits them.
		if (desc.equals(Left.description()))
			return MLExpressionType.Left;
		if (desc.equals(Right.description()))
			return MLExpressionType.Right;
		if (desc.equals(Up.description()))
			return MLExpressionType.Up;
		if (desc.equals(Down.description()))
			return MLExpressionType.Down;
		return null;
	}
}
