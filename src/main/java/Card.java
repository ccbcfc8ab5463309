//扑克牌
public class Card {

    int code;

    public Card(int c) {
	code = c;
}

    
    public int getCode () {
            return code;
    }
    
    // 花色
    public int getSuit() {
	// Gives 1 to 4; e.g. code 5 gives suit 1.
	return ((code-1)%4+1);
    }
    
    // 点数
    // Threes to kings give 3 to 13, aces 14, one above the king, and twos 2.
    public int getRank() {
        int c;
        if(code%4==0){
          c=code/4 + 2;
          if(c==15) return 2;
          else return c;
        }
	else{
          c=((code - code%4)/4+3);
          if(c == 15) return 2;
          else return c;
       }
	
    }
}
