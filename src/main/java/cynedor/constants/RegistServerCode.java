/*
 * Codes for registering with the server: client-set outcomes (timeout, failure, success) and
 * server replies about queueing and entering or binding to a lobby, which ParseInt decodes.
 */
package cynedor.constants;

public enum RegistServerCode {
    
    //客户端
    TIME_OUT             		  (-99),
    REGIST_SERVER_FAILED          (-100),
    REGIST_SERVER_SECCESS         (100),
    
    
    //服务器
    REGISTER_QUEUE_ERROR       (-1),
    REGISTER_LOBBY_ERROR       (-2),
    REGISTER_TO_QUEUE          (0),
    ENTER_LOBBY_SUCCESS        (1),
    APPLY_TO_QUEUE             (2),
    ENTER_TO_LOBBY             (3),
    BIND_TO_LOBBY              (4),
    REENTER_TO_QUEUE           (5);
    
    /**
     * ParseInt compares against this field, so a constant's number is the only thing it matches
     * on.
     */
    public int value;
    
    RegistServerCode(int value) {
        this.value = value;
    }
    
    /**
     * Server codes -2 to 5 are matched. Anything else, including the client codes, yields
     * REGIST_SERVER_FAILED.
     */
    public static RegistServerCode ParseInt(int v)
    {
        // Starting from REGIST_SERVER_FAILED means a fall-through needs no final else; v = 3 walks
        // the chain to ENTER_TO_LOBBY, while v = 100 keeps the default.
        RegistServerCode code = REGIST_SERVER_FAILED;
        if ( v == REGISTER_QUEUE_ERROR.value )
            code = REGISTER_QUEUE_ERROR;
        else if( v == REGISTER_LOBBY_ERROR.value )
            code = REGISTER_LOBBY_ERROR;
        else if( v == REGISTER_TO_QUEUE.value )
            code = REGISTER_TO_QUEUE;
        else if( v == ENTER_LOBBY_SUCCESS.value )
            code = ENTER_LOBBY_SUCCESS;
        else if( v == APPLY_TO_QUEUE.value )
            code = APPLY_TO_QUEUE;
        else if( v == ENTER_TO_LOBBY.value )
            code = ENTER_TO_LOBBY;
        else if( v == BIND_TO_LOBBY.value )
            code = BIND_TO_LOBBY;
        else if( v == REENTER_TO_QUEUE.value )
            code = REENTER_TO_QUEUE;
        return code;
    }
}
