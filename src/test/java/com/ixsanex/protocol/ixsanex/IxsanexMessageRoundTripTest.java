/*
 * Encodes each protocol message and decodes it into a fresh instance of the same class. Entity
 * fields, answer statuses, login fields and header-only messages must come back unchanged. It also
 * checks the column count of a submit's data row. Finally, it checks that sequence numbers drawn
 * from four threads at once are all distinct and positive.
 */
package com.ixsanex.protocol.ixsanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.protocol.common.LoginType;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class IxsanexMessageRoundTripTest {

	/** Encodes the message and decodes a new one of its class from those bytes alone. */
	@SuppressWarnings("unchecked")
	private static <T extends Ixsanex_MsgHead> T roundTrip(T msg) throws Exception {
		// After encoding, the buffer position equals the package length. flip makes exactly those
		// bytes readable.
		ByteBuffer buf = msg.toByteBuffer();
		assertEquals(msg.getPackageLength(), buf.position());
		buf.flip();
		// The copy comes from the no-argument constructor, so everything it holds must come from
		// the bytes.
		T copy = (T) msg.getClass().getDeclaredConstructor().newInstance();
		copy.fromByteBuffer(buf);
		assertEquals(msg.getCmdId(), copy.getCmdId());
		assertEquals(msg.getSeqNum(), copy.getSeqNum());
		assertEquals(msg.getType(), copy.getType());
		return copy;
	}

	@Test
	void entityMessagesKeepEveryField() throws Exception {
		Ixsanex_Submit submit = new Ixsanex_Submit().getSampleMsg();
		Ixsanex_Submit submitCopy = roundTrip(submit);
		assertEquals(submit.getSubmit().toString(), submitCopy.getSubmit().toString());
		// The sample submit's mobile must survive the round trip as the single number 13900000000.
		assertEquals("13900000000", submitCopy.getSubmit().getMobileAll());
		Ixsanex_Deliver deliver = new Ixsanex_Deliver().getSampleMsg();
		assertEquals(deliver.getDeliver().toString(), roundTrip(deliver).getDeliver().toString());
		Ixsanex_Report report = new Ixsanex_Report().getSampleMsg();
		assertEquals(report.getReport().toString(), roundTrip(report).getReport().toString());
		Ixsanex_Response response = new Ixsanex_Response().getSampleMsg();
		Ixsanex_Response responseCopy = roundTrip(response);
		assertEquals(response.getResponse().toString(), responseCopy.getResponse().toString());
		// Multi-byte Chinese content must decode to the same characters.
		assertEquals("一二三四五六七八九零一", responseCopy.getResponse().getCont());
	}

	@Test
	void submitDataRowHasItsThirtyNineColumns() {
		// The -1 limit keeps trailing empty columns, so all 39 are counted even when the last ones
		// are blank.
		String[] columns = new Ixsanex_Submit().getSampleMsg().toDataString().split("\t", -1);
		assertEquals(39, columns.length);
		assertEquals("100", columns[2]);
		assertEquals("测试短信", columns[24]);
	}

	@Test
	void answersKeepTheirStatus() throws Exception {
		// Each answer is built from a new request, and status 1 must survive the round trip for
		// all five answer types.
		Ixsanex_Submit_Resp submitResp = new Ixsanex_Submit_Resp(new Ixsanex_Submit());
		submitResp.setStatus(1);
		assertEquals(1, roundTrip(submitResp).getStatus());
		Ixsanex_Deliver_Resp deliverResp = new Ixsanex_Deliver_Resp(new Ixsanex_Deliver());
		deliverResp.setStatus(1);
		assertEquals(1, roundTrip(deliverResp).getStatus());
		Ixsanex_Report_Resp reportResp = new Ixsanex_Report_Resp(new Ixsanex_Report());
		reportResp.setStatus(1);
		assertEquals(1, roundTrip(reportResp).getStatus());
		Ixsanex_Response_Resp responseResp = new Ixsanex_Response_Resp(new Ixsanex_Response());
		responseResp.setStatus(1);
		assertEquals(1, roundTrip(responseResp).getStatus());
		Ixsanex_Connect_Resp connectResp = new Ixsanex_Connect_Resp();
		connectResp.setStatus(1);
		assertEquals(1, roundTrip(connectResp).getStatus());
	}

	@Test
	void loginKeepsUserPasswordTypeAndTime() throws Exception {
		Ixsanex_Connect connect = new Ixsanex_Connect();
		connect.setUsername("2");
		connect.setPassword("secret");
		connect.setLoginType(LoginType.Mt);
		Ixsanex_Connect copy = roundTrip(connect);
		assertEquals("2", copy.getUsername());
		assertEquals("secret", copy.getPassword());
		assertEquals(LoginType.Mt, copy.getLoginType());
		// The timestamp set when the connect message is built must decode unchanged.
		assertEquals(connect.getTimestamp(), copy.getTimestamp());
	}

	@Test
	void headerOnlyMessagesKeepTheirHeader() throws Exception {
		roundTrip(new Ixsanex_Active_Test());
		roundTrip(new Ixsanex_Active_Test_Resp());
		roundTrip(new Ixsanex_Terminate());
		// The terminate answer must decode with the LOGOUT_RESP type.
		assertEquals(IhandyMsgType.LOGOUT_RESP, roundTrip(new Ixsanex_Terminate_Resp()).getType());
	}

	@Test
	void sequenceNumbersAreDistinctAndPositiveAcrossThreads() throws Exception {
		// Four threads draw 10000 numbers each. A set size of 40000 means there were no
		// duplicates.
		Set<Integer> seen = ConcurrentHashMap.newKeySet();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		for (int i = 0; i < 4; i++) {
			pool.submit(() -> {
				for (int j = 0; j < 10000; j++) {
					seen.add(Ixsanex_SeqNum.computeSequence());
				}
			});
		}
		pool.shutdown();
		assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
		assertEquals(40000, seen.size());
		assertTrue(seen.stream().allMatch(seq -> seq > 0));
	}
}
